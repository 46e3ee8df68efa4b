/*
 * Input for laying out a paragraph: text, glyph count, per-glyph ranges and styles, highest font
 * and size factor, processing, merge, kern and alignment settings, original size and line limit.
 * Defaults are no line cutting, MRM_LINE merging, no alignment, size factor 1.
 */
package jallarix.utils.text;

import com.velnonex.trace.Tracer;

import jallarix.basedef.QRange;
import jallarix.utils.QSize;

public class TU_ParagraphInputInfo {
	
	
	public String txt;
	public int gCnt;
    public QRange[] gChRangeList;
    public QGlyphStyle[] styleList;

	public String highestFont;
    public float highestSizeFactor;
	
	public int processMode;
	public int mrMode;
	public float fKernPercent;
	
	public int alignMode;
	public QSize oriTextSize; 
	public int maxLines;
	
	public TU_ParagraphInputInfo(){
		long currentTimeMillis = System.currentTimeMillis();
		
		txt = null;
		gCnt = 0;
        gChRangeList = null;
        styleList = null;
		highestFont = null;
		highestSizeFactor = 1f;

		processMode = QTextComDef.CUT_LINE_MODE_NONE;
		mrMode = QTextComDef.MRM_LINE;
		fKernPercent = 0;
		
		alignMode = QTextComDef.ALIGNMENT_NONE;
		// oriTextSize starts as a new QSize, so unlike the arrays and strings it is never null
		// after construction.
		oriTextSize = new QSize();
		maxLines = 0;
		Tracer.recordMethod(TU_ParagraphInputInfo.class, "<init>", "()V", currentTimeMillis);
	}
	
}
