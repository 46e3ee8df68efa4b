package jallarix.engine.base;

import com.velnonex.trace.Tracer;

/**
* Defines audio gain implementation.
*
*/
public class QAudioGain{
	
	/**
	* Sets the audio gain timestamp in milliseconds. 
	*
	*/
	public int[] timePos = null;
	
	/**
	* Sets the audio gain value.
	*
	*/
	public float[] gain = null;

	/**
	 * Both arrays stay null after construction, so readers must check for null before indexing.
	 */
	public QAudioGain() {
		long startTime = System.currentTimeMillis();
		Tracer.record(QAudioGain.class, "<init>", "()V", startTime);
	}
}
