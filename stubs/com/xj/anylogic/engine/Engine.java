package com.xj.anylogic.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * STAND-IN for the simulation engine, the host program that runs a model. It holds only what the
 * licensing code uses: the queue of commands for the model's thread, and the window header.
 */
public class Engine {

	/**
	 * Commands for the model's thread, run one at a time in the order they came.
	 */
	public static final class CommandQueue {
		private final ExecutorService thread = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "model");
				t.setDaemon(true);
				return t;
			}
		});

		public void enqueue(Runnable command) {
			thread.execute(command);
		}
	}

	public final CommandQueue modelExecutionCommandQueue = new CommandQueue();

	private final String headerText;

	public Engine(String headerText) {
		this.headerText = headerText;
	}

	public String getHeaderText() {
		return headerText;
	}
}
