package jallarix.utils.text;

import com.velnonex.trace.Tracer;

import jallarix.basedef.QRange;

/**
 * all members initial values are also their default values.
 */
public class TU_LineInfo {
	
	public TU_LineInfo(){
		long currentTimeMillis = System.currentTimeMillis();
		str = null;
		gChRangeList = null;
		gTInfoList = null;
		styleList = null;
		slTInfoList = null;
		// TInfo is the only member given an object, so it is never null after construction; the
		// arrays stay null.
		TInfo = new TU_TypographicInfo();
		Tracer.recordMethod(TU_LineInfo.class, "<init>", "()V", currentTimeMillis);
	}


	public String str;
	public QRange[] gChRangeList;	
	public TU_TypographicInfo[] gTInfoList;
	public QGlyphStyle[] styleList;

	public TU_TypographicInfo[] slTInfoList;//single line glyph typograpic info
	public TU_TypographicInfo TInfo;
	
}
