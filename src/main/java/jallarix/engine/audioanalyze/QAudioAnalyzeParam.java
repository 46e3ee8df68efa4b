/*
 * Input settings for an audio analysis run: file paths, build and repeat flags, a target length,
 * and a position and length pair, all public fields.
 */
package jallarix.engine.audioanalyze;

import com.velnonex.trace.Tracer;

public class QAudioAnalyzeParam {
    public String strAudioFilePath;// 计算自动分割模板的音频文件
    public String strInnerParamFilePath; // 节奏识别用到的配置文件，如果不设置，使用默认的配置文件
    public String strOutDataFilePath; // 算法输出的数据文件存储目录，当需要保存数据文件时候设置该接口
    public boolean bNewBuild;  // 由于聚类等需要根据典型板型的目标问题，需要重新进行计算得到数据文件，该参数设置为：true
    public boolean bRepeatAudio; // 对于过短的音频，或者重复单打远远多于双打的音频，设置该参数为：true
    public int nDstAudioLen; // 输出模板的长度范围
    public int nPos;
    public int nLen;


    public QAudioAnalyzeParam()
    {
        long currentTimeMillis = System.currentTimeMillis();
        // The three paths start as empty strings, not null.
        strAudioFilePath = "";
        strInnerParamFilePath = "";
        strOutDataFilePath = "";
        // A fresh parameter set asks for a new build unless the caller clears this flag.
        bNewBuild = true;

        bRepeatAudio = false;
        // nDstAudioLen starts at -1, below any real length, while nPos and nLen start at 0.
        nDstAudioLen = -1;

        nPos = 0;
        nLen = 0;
        Tracer.record(QAudioAnalyzeParam.class, "<init>", "()V", currentTimeMillis);
    }
}
