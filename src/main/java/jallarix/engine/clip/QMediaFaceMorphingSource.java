/*
 * Holds the settings for one face-morphing clip. Its source and target can each be a file or a
 * bitmap, as flagged by TYPE_FILE or TYPE_BITMAP. It also carries output size, first- and
 * last-frame durations, frame rate, repeat mode, the point strings for each side and a model
 * directory.
 */
package jallarix.engine.clip;

import com.velnonex.trace.Tracer;

//媒体人脸变形源
public class QMediaFaceMorphingSource
{
	/*
	 * 源，目标（文件或位图）
	 */
	public Object m_oSrc;
	/**
	 * Typed as Object so it can hold either kind of target; m_nDstType says which.
	 */
	public Object m_oDst;
	//源类型，目标类型
	public int m_nSrcType;
	public int m_nDstType;
	//目标宽
	public int m_nTargetWidth;
	//目标高
	public int m_nTargetHeight;
	//第一帧时长
	public int m_nFirstFrameDuration;
	//最后一帧时长
	public int m_nLastFrameDuration;
	//每秒帧数
	public int m_nFps;
	//重复模式
	public boolean m_bRepeatMode;
	//源侧点
	public String m_sSrcPoints;
	//目标侧点
	public String m_sDstPoints;
	//模型目录
	public String m_sModelDir;
	
	public static final int TYPE_FILE = 0;
	public static final int TYPE_BITMAP = 1;
	

	public QMediaFaceMorphingSource()
	{
		final long startTime = System.currentTimeMillis();
		// Both sides default to TYPE_FILE and every number to zero, while m_oSrc and m_oDst stay
		// null until a caller sets them.
		m_nSrcType = TYPE_FILE;
		m_nDstType = TYPE_FILE;
		m_nTargetWidth = 0;
		m_nTargetHeight = 0;
		m_nFirstFrameDuration = 0;
		m_nLastFrameDuration = 0;
		m_nFps = 0;
		m_bRepeatMode = false;
		m_sSrcPoints = null;
		m_sDstPoints = null;
		m_sModelDir = null;
		Tracer.logTiming(QMediaFaceMorphingSource.class, "<init>", "()V", startTime);
	}
}
