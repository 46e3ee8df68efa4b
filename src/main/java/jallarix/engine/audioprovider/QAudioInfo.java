package jallarix.engine.audioprovider;

import com.velnonex.trace.Tracer;

/**
 * The definition of the audio info.
 *
 */
public class QAudioInfo
{
    /**
     * Channel number.
     */
    public int mChannel;
    /**
     * Sample rate.
     */
    public int mSampleRate;
    /**
     * Bits per sample.
     */
    public int mBitsPerSample;
    
    /**
     * The constructor of QAudioInfo.
     */
    public QAudioInfo()
    {
        // All three fields start at zero, so an info that was never filled reports no channels and
        // no sample rate.
        long startTime = System.currentTimeMillis();
        mChannel = 0;
        mSampleRate = 0;
        mBitsPerSample = 0;
        Tracer.record(QAudioInfo.class, "<init>", "()V", startTime);
    }
    
};
