/*
 * Result of paragraph layout: the cut lines as TU_LineInfo entries, a base font size, the overall
 * paragraph size, and the processing, merge, kern and line-limit settings used.
 */
package jallarix.utils.text;

import com.velnonex.trace.Tracer;

import jallarix.basedef.QSizeFloat;

/**
 * all members initial values are also their default values.
 */
public class TU_ParagraphRenderInfo {
		
	public TU_LineInfo[] cutlines;
	
	public float baseFontSize;
	
	public QSizeFloat paragraphSize;
	
    public int processMode;
	public int mrMode;
	public float fKernPercent;
    public int maxLines;
	
	
	public TU_ParagraphRenderInfo(){
		long currentTimeMillis = System.currentTimeMillis();
		cutlines = null;
	    
		baseFontSize = 0;

		// paragraphSize starts as an allocated object rather than null, so it can be filled in
		// place.
		paragraphSize = new QSizeFloat();

		// These mode defaults match those of TU_ParagraphInputInfo.
		processMode = QTextComDef.CUT_LINE_MODE_NONE;
		mrMode = QTextComDef.MRM_LINE;
		fKernPercent = 0;
		
		maxLines = 0;
		Tracer.recordMethod(TU_ParagraphRenderInfo.class, "<init>", "()V", currentTimeMillis);
	}
	
}
