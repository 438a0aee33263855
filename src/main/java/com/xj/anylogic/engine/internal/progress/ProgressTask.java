package com.xj.anylogic.engine.internal.progress;

/**
 * Work that ProgressDialog runs off the event thread.
 */
public abstract class ProgressTask<T> {

	public abstract T perform(ProgressDialog.Monitor monitor) throws Exception;
}
