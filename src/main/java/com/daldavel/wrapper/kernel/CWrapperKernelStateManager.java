package com.daldavel.wrapper.kernel;

import java.util.HashMap;

/**
 * This Class controls the state of kernel and thread.
 * 
 * <h5>Responsibility</h5>
 * Control kernel state.<br>
 * Provide to control states of the wrapper thread.<br>
 */
public class CWrapperKernelStateManager {

    /**
     * <p><code>abstract</code> class for the internal state of kernel and thread.</p>
     */
    public static abstract class CAbstractKernelState {
        /**
         * Each state object registers itself under its state when constructed. A later object for
         * the same state replaces the earlier one.
         */
        protected CAbstractKernelState(EInternalKernelState state) {
            mStateMap.put(state, this);
        }

        public abstract void start();
    }

    /**
     * <p>This <code>Enum</code> value defines the internal state of wrapper.
     * This value is only used in kernel and thread controller level.</p>
     * 
     * <dl>
     * <dt>INITIAL</dt>
     * <dd>when user press the game icon and run the game,
     * wrapper will be in INITIAL state from initial installation</dd>
     *
     * <dt>NATIVE_START</dt>
     * <dd>wrapper will pass through NATIVE_START state to create kernel and thread</dd>
     *
     * <dt>WAIT_UNLOCK_STARTCLET</dt>
     * <dd>if the kernel is locked, the thread won't call controlNativeStartClet.
     * the thread will wait this state until unlockKernel is called</dd>
     *
     * <dt>NATIVE_STARTCLET</dt>
     * <dd>at NATIVE_START state the thread will initialize the engine systems</dd>
     *
     * <dt>NATIVE_RESUMECLET</dt>
     * <dd>at RESUME state the thread will initialize the resource systems
     * <b>please note that every time user switch to game, it will call to resume the engine</b></dd>
     *
     * <dt>RUNNING</dt>
     * <dd>engine is running at every frame</dd>
     *
     * <dt>ACTIVITY_PAUSE</dt>
     * <dd>if Activity is paused, the engine won't update</dd>
     *
     * <dt>TIMER_PAUSED</dt>
     * <dd>Timer will binded to Activity, if Activity is not resumed, it will be at TIMER_PAUSED state</dd>
     *
     * <dt>NATIVE_PAUSECLET</dt>
     * <dd>engine system will stop</dd>
     *
     * <dt>NATIVE_PAUSE</dt>
     * <dd>thread will clean up all message</dd>
     *
     * <dt>PAUSED</dt>
     * <dd>after this state, no Java command will execute again, waiting
     * until ACTIVITY_RESUME to switch to NATIVE_RESUME or other states</dd>
     *
     * <dt>ACTIVITY_RESUME</dt>
     * <dd>NATIVE_PAUSE will wait until ACTIVITY_RESUME is received, then start to switch to resume state</dd>
     *
     * <dt>NATIVE_RESUME</dt>
     * <dd>send Resume command to thread</dd>
     * 
     * <dt>NATIVE_WAIT_UNLOCK_SCREEN</dt>
     * <dd>if the kernel is locked, the thread won't call controlNativeResumeClet.
     * the thread will wait this state until unlockScreen is called</dd>
     * 
     * <dt>ACTIVITY_DESTROY</dt>
     * <dd>This state will be used when application exit
     * because destroyWrapperKernelStateController will be called at the following state.</dd>
     * 
     * <dt>APPLICATION_EXIT</dt>
     * <dd>This state will be used when application is exited abnormally</dd>
     * </dl>
     */
    public enum EInternalKernelState {
        INITIAL,
        NATIVE_START,
        WAIT_UNLOCK_STARTCLET,
        NATIVE_STARTCLET,
        RUNNING,
        ACTIVITY_PAUSE,
        TIMER_PAUSED,
        NATIVE_PAUSECLET,
        NATIVE_PAUSE,
        PAUSED,
        ACTIVITY_RESUME,
        NATIVE_RESUME,
        NATIVE_WAIT_UNLOCK_SCREEN,
        NATIVE_RESUMECLET,
        APPLICATION_EXIT,
        TIMER_FINISHED,
        NATIVE_DESTROYCLET,
        NATIVE_DESTROY,
        ACTIVITY_FINISH,
        ACTIVITY_DESTROY,
    }

    /**
     * Holds one handler per state and is filled only by CAbstractKernelState constructors.
     */
    private static HashMap<EInternalKernelState, CAbstractKernelState> mStateMap
            = new HashMap<EInternalKernelState, CAbstractKernelState>();
    /**
     * Static, so it is shared process-wide and is not reset by unregisterAll.
     */
    private static EInternalKernelState mCurrentState = EInternalKernelState.INITIAL;

    /**
     * <p>Get the current state of wrapper.</p>
     *
     * @return
     * <p>value of <code>EInternalKernelState</code>.</p>
     * 
     * @see EInternalKernelState
     */
    public static EInternalKernelState getCurrentState() {
        return mCurrentState;
    }

    /**
     * <p>Set the state of wrapper.</p>
     *
     * @param state
     * <p>value of <code>EInternalKernelState</code>.</p>
     * 
     * @see EInternalKernelState
     */
    public static void setState(EInternalKernelState state) {
        // The state is recorded before its handler runs, so start() sees it as current. A handler
        // must be registered for state; otherwise get() yields null and start() throws
        // NullPointerException after mCurrentState has already changed.
        mCurrentState = state;
        // A handler's start() may call setState itself. mCurrentState then holds the last state
        // set.
        mStateMap.get(mCurrentState).start();
    }

    /**
     * Clears every handler but leaves mCurrentState unchanged. Handlers must be registered again
     * before the next setState.
     */
    public static void unregisterAll() {
        mStateMap.clear();
    }
}
