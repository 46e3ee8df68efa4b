package jallarix.engine.storyboard;

import com.velnonex.trace.Tracer;

/**
 * The structure and interface for the clip position.
 */
public class QClipPosition
{
    /**
     * Id of the clip.
     */
	public long clipID;
    /**
     * true: Transition; false: The normal clip.
     */
	public boolean isTransition;
    /**
     * Position in the storyboard.
     */
	public int position;
	
	public QClipPosition()
	{
        // The start time is read before the fields are set, so the logged timing covers the whole
        // constructor.
        long currentTimeMillis = System.currentTimeMillis();
		clipID = 0;
		isTransition = false;
		position = 0;
        Tracer.logTiming(QClipPosition.class, "<init>", "()V", currentTimeMillis);
	}
}
