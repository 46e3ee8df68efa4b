/*
 * Holds float metrics (descent, ascent, leading, baselines, x offset, size and kern) that
 * TU_LineInfo keeps per glyph, per line and as a whole. Every field starts at zero.
 */
package jallarix.utils.text;

import com.velnonex.trace.Tracer;

public class TU_TypographicInfo{
	
	public float descent;
	public float ascent;
	public float leading;
	public float baseline;
	public float baseline4Draw;
    public float xOffset;
	public float width;
	public float height;
	public float kern; 
	
	public TU_TypographicInfo(){
		long currentTimeMillis = System.currentTimeMillis();
		
		descent = 0;
		ascent = 0;
		leading = 0;
		baseline = 0;
		baseline4Draw = 0;
	    xOffset = 0;
		width = 0;
		height = 0;
		kern = 0;
		Tracer.recordMethod(TU_TypographicInfo.class, "<init>", "()V", currentTimeMillis);
	}
}
