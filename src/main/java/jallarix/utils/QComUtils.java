/*
 * Sets every non-final, non-static, reference-typed field declared by an object's runtime class to
 * null, using reflection. Before a field is cleared, a View it holds is set to GONE and a Handler
 * has all its pending work removed. Tracer is called with the method name, its descriptor and the
 * entry time on both the null-input exit and the normal exit.
 */
package jallarix.utils;

import android.os.Handler;
import android.view.View;

import com.velnonex.trace.Tracer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * <p>Utility class for some common operations.</p>
 */
public class QComUtils {

	public QComUtils() {
		long currentTimeMillis = System.currentTimeMillis();
		Tracer.trace(QComUtils.class, "<init>", "()V", currentTimeMillis);
	}
	
	/**
	 * <p>Reset all instance members (except "final", "static" and primitive ones) as null</p> 
	 * 
	 * @param instObj [in] instance object
	 */
	static public void resetInstanceMembers(Object instObj) {
		long currentTimeMillis = System.currentTimeMillis();
		if (instObj == null) {
			Tracer.trace(QComUtils.class, "resetInstanceMembers", "(LObject;)V", currentTimeMillis);
			return;
		}
		
		try {
			// Fields are read from the object's exact runtime class. getDeclaredFields leaves out
			// superclass fields, so inherited members are never reset.
			Class<?> cls = Class.forName(instObj.getClass().getName());
			
			Field[] fields = cls.getDeclaredFields();
			
			for (Field f : fields) {
				try {
					Class<?> fc = f.getType();
					String fm = Modifier.toString(f.getModifiers());
					
					// Modifiers are matched as substrings of their text form. Primitives are
					// skipped because they cannot hold null.
					if (fm.indexOf("final") != -1 ||
						fm.indexOf("static") != -1 ||
						fc.isPrimitive()) {
						continue;
					}
					
					f.setAccessible(true);
					Object v = f.get(instObj);
					// Fields that are already null are not touched. An exception on one field
					// skips only that field, and the loop goes on.
					if (v != null) {
						if (v instanceof View) {
							((View)v).setVisibility(View.GONE);
						}
						else if (v instanceof Handler) {
							((Handler)v).removeCallbacksAndMessages(null);
						}
						
						f.set(instObj, null);
					}
				}
				catch (Throwable thrb) {
					// fields that cannot be reset are skipped
				}
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
		Tracer.trace(QComUtils.class, "resetInstanceMembers", "(LObject;)V", currentTimeMillis);
	}
}
