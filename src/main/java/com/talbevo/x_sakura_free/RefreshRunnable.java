package com.talbevo.x_sakura_free;

/**
 * Calls openMenu on the task's menu when run.
 */
class RefreshRunnable implements Runnable {
    final LoadingTask _task;

    RefreshRunnable(LoadingTask task) {
        _task = task;
    }

    @Override
    public void run() {
        _task.menu.openMenu();
    }

}
