package jallarix.engine.base.wmd;

import com.velnonex.trace.Tracer;

public class QWMDParameter {
    public IWMDListener listener;
    public String videoFile;
    public int startPos; 		        //start pos for detect
    public int length;  	            //length for detect
    public int frameUnitCnt;
    public boolean bKeyFrameDetect;     //is key frame detect
    public int maxDetectActionCnt;      //Max action result cnt for detecting
    public int maxDetectResultCnt;      //Max one action result number

    public QWMDParameter() {
        // Read before the assignments so the traced time spans the constructor.
        long currentTimeMillis = System.currentTimeMillis();
        listener = null;
        videoFile = null;
        startPos = 0;
        // Defaults to -1 rather than 0, unlike startPos; a caller giving a range must set it.
        length = -1;
        frameUnitCnt = 1;
        bKeyFrameDetect = false;
        maxDetectActionCnt = 0;
        maxDetectResultCnt = 0;
        Tracer.record(QWMDParameter.class, "<init>", "()V", currentTimeMillis);
    }
}
