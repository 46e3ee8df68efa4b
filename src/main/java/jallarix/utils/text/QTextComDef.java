/*
 * Shared integer constants for text layout: a default paint flag set, glyph merge modes, text
 * processing modes, the UTF-16 high-surrogate range and alignment flags. The constructor only
 * records its own start time through Tracer and sets no state.
 */
package jallarix.utils.text;

import android.graphics.Paint;

import com.velnonex.trace.Tracer;

public class QTextComDef{
	public QTextComDef(){
		long currentTimeMillis = System.currentTimeMillis();
		Tracer.recordMethod(QTextComDef.class, "<init>", "()V", currentTimeMillis);
	}
	
	//for paint flag
	public static final int BASIC_TEXT_PAINT_FLAG = Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG ;
	
	//glyph marge mode
	public static final int MRM_DEFAULT = 0;
	/**
	 * MRM_LINE and MRM_DEFAULT are both 0, so code comparing a mode cannot tell them apart.
	 */
	public static final int MRM_LINE = 0;//the same as default
	public static final int MRM_GLYPH_BY_GLYPH = 1;

	
	// text process mode
	public static final int CUT_LINE_MODE_NONE = 0;
	public static final int AUTO_MULTILINE_AND_AUTO_SCALE = 1;
	public static final int AUTO_MULTILINE_AND_NO_SCALE = 2;
	public static final int SINGLELINE_AND_AUTO_SCALE = 3;

	
	//character range
	public static final int HIGH_SURROGATE_START = 0xD800;
	public static final int HIGH_SURROGATE_END = 0xDBFF;

	// text alignment mode
	public static final int ALIGNMENT_NONE = 0x00;
	/**
	 * ALIGNMENT_FREE_STYLE shares 0 with ALIGNMENT_NONE.
	 */
	public static final int ALIGNMENT_FREE_STYLE = 0x00;
	/**
	 * Each value from here on is a distinct single bit, so the flags can be ORed together; for
	 * example ALIGNMENT_LEFT | ALIGNMENT_TOP gives 0x05.
	 */
	public static final int ALIGNMENT_LEFT = 0x01;
	public static final int ALIGNMENT_RIGHT = 0x02;

	public static final int ALIGNMENT_TOP = 0x04;
	public static final int ALIGNMENT_BOTTOM = 0x08;
	
	/**
	 * The 0x prefix makes these hexadecimal, so 0x010 is 16 and not octal.
	 */
	public static final int ALIGNMENT_MIDDLE = 0x010;
	public static final int ALIGNMENT_HOR_CENTER = 0x020;
	public static final int ALIGNMENT_VER_CENTER = 0x040;
	public static final int ALIGNMENT_HOR_FULLFILL = 0x080;
	public static final int ALIGNMENT_VER_FULLFILL = 0x100;
	public static final int ALIGNMENT_UNDER_CENTER = 0x200;
	public static final int ALIGNMENT_ABOVE_CENTER = 0x400;

}
