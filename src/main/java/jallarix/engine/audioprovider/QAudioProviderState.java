package jallarix.engine.audioprovider;

import com.velnonex.trace.Tracer;

 /**
  * The definition of the audio provider state.
  *
  */
public class QAudioProviderState {

    /**
     * The private constructor
     */
    private QAudioProviderState(){
        // Private, so no other class can create an instance with new.
        long startTime = System.currentTimeMillis();
        Tracer.record(QAudioProviderState.class, "<init>", "()V", startTime);
    }
    /**
     * Get state of the audio provider.
     *
     * @return The state of the audio provider.
     *
     */
    public int getState() {
        // The field is read into a local first so the trace is recorded before the value is
        // returned.
        long startTime = System.currentTimeMillis();
        int state = this.state;
        Tracer.record(QAudioProviderState.class, "getState", "()I", startTime);
        return state;
    }

    /**
     * Get the current time postion,unit:ms
     *
     * @return The current time position.
     */
    public int getCurrentTime() {
        long startTime = System.currentTimeMillis();
        int currentTime = this.currentTime;
        Tracer.record(QAudioProviderState.class, "getCurrentTime", "()I", startTime);
        return currentTime;
    }

	/**
	 * Both start at 0, and no method here changes them.
	 */
	private int state = 0;
	private int currentTime = 0;

}
