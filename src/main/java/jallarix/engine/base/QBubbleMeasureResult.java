package jallarix.engine.base;

import com.velnonex.trace.Tracer;

/**
 * The result of a bubble measurement.
 *
 */
public class QBubbleMeasureResult
{
	/**
	* Bubble text boundary
	*/
	public int textLines;
	public int bubbleW;
	public int bubbleH;
	
	public QBubbleMeasureResult()
	{
		long startTime = System.currentTimeMillis();
		// All three start at zero, so an unfilled result reports no lines and an empty bubble.
		textLines = 0;
		bubbleW = 0;
		bubbleH = 0;
		Tracer.record(QBubbleMeasureResult.class, "<init>", "()V", startTime);
	}
};
