/*
 * Groups a string with per-glyph character ranges, per-glyph styles, a merge mode and a kern
 * percent. The constructor sets null or zero defaults, so mrMode starts as MRM_LINE.
 */
package jallarix.utils.text;

import com.velnonex.trace.Tracer;

import jallarix.basedef.QRange;

public class TU_GlyphSequenceData{

	public String str;
	public QRange[] gChRangelist;
	public QGlyphStyle[] gStyleList;
	public int mrMode;
	public float fKernPercent;
	
	
	public TU_GlyphSequenceData(){
		long currentTimeMillis = System.currentTimeMillis();
		str = null;
		gChRangelist = null;
		gStyleList = null;
		mrMode = 0;
		fKernPercent = 0;
		Tracer.recordMethod(TU_GlyphSequenceData.class, "<init>", "()V", currentTimeMillis);
	}
	
}
