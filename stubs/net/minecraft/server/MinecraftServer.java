// Stand-in for Minecraft's server: its task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * Only queues the task; Minecraft's server runs it at once on its own thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }
}
