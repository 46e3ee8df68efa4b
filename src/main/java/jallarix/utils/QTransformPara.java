package jallarix.utils;

import com.velnonex.trace.Tracer;

/**
 * @details QTransformPara Structure
 */
public class QTransformPara {
    public int mTransformType;  /**< the type of transform*/
    public int mBlurLenH; /**< blur lenght in x direction*/
    public int mBlurLenV; /**< blur lenght in y direction*/
    public float mScaleX; /**< scaling factor in x direction*/
    public float mScaleY; /**< scaling factor in y direction*/
    public float mScaleZ; /**< scaling factor in z direction*/
    public int mAngleX; /**< rotate angle in x direction*/
    public int mAngleY; /**< rotate angle in y direction*/
    public int mAngleZ; /**< rotate angle in z direction*/
    public float mShiftX; /**< shift x coordinate for rotation*/
    public float mShiftY; /**< shift y coordinate for rotation*/
    public float mShiftZ; /**< shift z coordinate for rotation*/
    public float mRectL; /**< left coordinate*/
    public float mRectT; /**< top coordinate*/
    public float mRectR; /**< right coordinate*/
    public float mRectB; /**< bottom coordinate*/
    public int mClearR; /**< Red component for destination region*/
    public int mClearG; /**< Green component for destination region*/
    public int mClearB; /**< Blue component for destination region*/
    public int mClearA; /**< Alpha component for destination region*/

    public  QTransformPara() {
        // Read before any field is set, so the logged time covers the whole constructor body.
        long currentTimeMillis = System.currentTimeMillis();

        // Java already defaults int and float fields to zero, so these assignments change no
        // value.
        mTransformType = 0;
        mBlurLenH      = 0;
        mBlurLenV      = 0;

        // Scales also start at 0, not 1, like every other field.
        mScaleX        = 0;
        mScaleY        = 0;
        mScaleZ        = 0;
        mAngleX        = 0;
        mAngleY        = 0;
        mAngleZ        = 0;
        mShiftX        = 0;
        mShiftY        = 0;
        mShiftZ        = 0;

        mRectL         = 0;
        mRectT         = 0;
        mRectR         = 0;
        mRectB         = 0;

        mClearR        = 0;
        mClearG        = 0;
        mClearB        = 0;
        mClearA        = 0;

        // report the constructor's start time to the method tracer
        Tracer.logMethodTime(QTransformPara.class, "<init>", "()V", currentTimeMillis);
    }
}
