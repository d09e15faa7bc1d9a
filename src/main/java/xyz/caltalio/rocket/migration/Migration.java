/*
 * Contract for one versioned step that can be applied to, and undone on, a Versionable element.
 */
package xyz.caltalio.rocket.migration;

import xyz.caltalio.rocket.Versionable;

public interface Migration<T extends Versionable> extends Comparable<Migration<?>> {

    int getVersion();

    String getDescription();

    void doMigration(T element) throws Throwable;

    void doRollback(T element) throws Throwable;
}
