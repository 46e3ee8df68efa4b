package jallarix.engine.base;

import com.velnonex.trace.Tracer;

/**
 * The definition of the basic text info.
 *
 */
public class QBasicTextInfo
{
    /*
     * The definition of font style.
     */
    /**
     * None.
     */
    public static final int FONT_STYLE_NONE = 0;

    /**
     * Normal style.
     */
    public static final int FONT_STYLE_NORAML = 1;

    /**
     * Bold style.
     */
    public static final int FONT_STYLE_BOLD = 2;

    /**
     * Italic style.
     */
    public static final int FONT_STYLE_ITALIC = 3;

    /**
     * The definition of text font align type.
     */
    /**
     * None.
     */
    public static final int ALIGNMENT_NONE = 0;

    /**
     * free style.
     */
    public static final int ALIGNMENT_FREE_STYLE = 0;

    /**
     * Align to left.
     */
    public static final int ALIGNMENT_LEFT = 0x00000001;

    /**
     * Align to right.
     */
    public static final int ALIGNMENT_RIGHT = 0x00000002;

    /**
     * Align to top.
     */
    public static final int ALIGNMENT_TOP = 0x00000004;

    /**
     * Align to bottom.
     */
    public static final int ALIGNMENT_BOTTOM = 0x00000008;

    /**
     * Align to center.
     */
    public static final int ALIGNMENT_MIDDLE = 0x00000010;

    /**
     * Align to horizontal center.
     */
    public static final int ALIGNMENT_HOR_CENTER = 0x00000020;

    /**
     * Align to vertical center.
     */
    public static final int ALIGNMENT_VER_CENTER = 0x00000040;

    /**
     * Align to horizontal fullfill.
     */
    public static final int ALIGNMENT_HOR_FULLFILL = 0x00000080;

    /**
     * Align to vertical fullfill.
     */
    public static final int ALIGNMENT_VER_FULLFILL = 0x00000100;

    /**
     * Align to under center.
     */
    public static final int ALIGNMENT_UNDER_CENTER = 0x00000200;

    /**
     * Align to above center.
     */
    public static final int ALIGNMENT_ABOVE_CENTER = 0x00000400;

	/**
	* The constructor of QBasicTextInfo.
    */
	public QBasicTextInfo()
	{
	    long startTime = System.currentTimeMillis();
	    mEditable = false;
	    // -1 sets all 32 bits (0xFFFFFFFF), while the background color starts with every bit
	    // clear.
	    mForeColor = -1;
	    mBGColor = 0x0;
        // A null font name must be handled by whoever reads this field.
        mFontName = null;
        // FONT_STYLE_NONE (0) differs from FONT_STYLE_NORAML (1), so a default object does not
        // mean normal style.
        mFontStyle = FONT_STYLE_NONE;// The default vale for QBasicTextInfo.FONT_STYLE_NONE
        // ALIGNMENT_NONE and ALIGNMENT_FREE_STYLE are both 0, so this default also reads as free
        // style and the two cannot be told apart. The other alignment constants are single
        // distinct bits, from 0x1 to 0x400.
        mAlignment = ALIGNMENT_NONE;// The default value for QBasicTextInfo.ALIGNMENT_NONE
        mTransparent = 0;
        Tracer.record(QBasicTextInfo.class, "<init>", "()V", startTime);
	}
	
	/**
	 * Whether the text buble is editable.
	 */
	public boolean mEditable;
    /**
     * Fore color of text.
     */
    public int mForeColor;
    /**
     * Back color of text.
     */
    public int mBGColor;
    /**
     * Font name of text.
     */
    public String mFontName;
    /**
     * Font style of text.
     */
    public int mFontStyle;
    /**
     * Align type of text align.
     */
    public int mAlignment;
    /**
     * Transparent of text.
     */
    public int mTransparent;
};
