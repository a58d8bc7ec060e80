// Stand-in for ExecutorManager (com.nirvana.tools.core, shipped with the carrier one-click auth SDK; not served here):
// the SDK's shared executor, of which the app only fetches the instance.
package com.nirvana.tools.core;

public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    public static ExecutorManager getInstance() { return INSTANCE; }
}
