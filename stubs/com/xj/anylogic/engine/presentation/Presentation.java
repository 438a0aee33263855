package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Experiment;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * STAND-IN for the engine's presentation: the window a running model is shown in.
 */
public class Presentation {
	private final Experiment experiment;
	private final JFrame frame;

	public Presentation(Experiment experiment, JFrame frame) {
		this.experiment = experiment;
		this.frame = frame;
	}

	public Experiment getExperiment() {
		return experiment;
	}

	public JFrame getFrame() {
		return frame;
	}

	public Container getContainer() {
		return frame.getContentPane();
	}

	public void refresh() {
		frame.repaint();
	}
}
