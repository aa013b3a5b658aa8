/*
 * Tests the static registry of state handlers: constructing a CAbstractKernelState subclass for a
 * state is enough to register it, and setState makes that state current and calls the handler's
 * start. Handlers stay registered across tests unless removed, so unregisterAll runs after each
 * one.
 */
package com.daldavel.wrapper.kernel;

import static org.junit.Assert.assertEquals;

import com.daldavel.wrapper.kernel.CWrapperKernelStateManager.CAbstractKernelState;
import com.daldavel.wrapper.kernel.CWrapperKernelStateManager.EInternalKernelState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class CWrapperKernelStateManagerTest {

	/**
	 * Shared with the inner handlers, which append their name and the state that is current while
	 * their start runs.
	 */
	private final List<String> started = new ArrayList<String>();

	private class RecordingState extends CAbstractKernelState {
		private final String name;

		RecordingState(EInternalKernelState state, String name) {
			super(state);
			this.name = name;
		}

		@Override
		public void start() {
			// Reading the current state here shows setState has already switched before it calls
			// start.
			started.add(name + " in " + CWrapperKernelStateManager.getCurrentState());
		}
	}

	@After
	public void unregister() {
		CWrapperKernelStateManager.unregisterAll();
	}

	@Test
	public void setStateRunsTheLatestHandlerOfThatState() {
		new RecordingState(EInternalKernelState.RUNNING, "first");
		// A second handler for RUNNING replaces the first, so only "second" is expected.
		new RecordingState(EInternalKernelState.RUNNING, "second");
		new RecordingState(EInternalKernelState.PAUSED, "paused");

		CWrapperKernelStateManager.setState(EInternalKernelState.RUNNING);
		CWrapperKernelStateManager.setState(EInternalKernelState.PAUSED);

		assertEquals(EInternalKernelState.PAUSED, CWrapperKernelStateManager.getCurrentState());
		assertEquals(List.of("second in RUNNING", "paused in PAUSED"), started);
	}

	@Test
	public void aHandlerMayMoveOnToTheNextState() {
		// Calling setState from inside start nests a transition; this NATIVE_START handler records
		// nothing, and the state ends as NATIVE_STARTCLET.
		new CAbstractKernelState(EInternalKernelState.NATIVE_START) {
			@Override
			public void start() {
				CWrapperKernelStateManager.setState(EInternalKernelState.NATIVE_STARTCLET);
			}
		};
		new RecordingState(EInternalKernelState.NATIVE_STARTCLET, "startclet");

		CWrapperKernelStateManager.setState(EInternalKernelState.NATIVE_START);

		assertEquals(EInternalKernelState.NATIVE_STARTCLET, CWrapperKernelStateManager.getCurrentState());
		assertEquals(List.of("startclet in NATIVE_STARTCLET"), started);
	}

}
