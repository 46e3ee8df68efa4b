/*
 * Stores a single String at a file path using Java object serialization. The writer creates
 * missing parent directories and serializes the string; the reader deserializes it while refusing
 * any class other than String. Both methods swallow I/O errors, so an empty result from the reader
 * means either an empty stored string or a failed read, and the writer returns silently either
 * way.
 */
package com.dordeno.mobile.platform.device.util;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class InstallationFile {
    public InstallationFile() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(InstallationFile.class, "<init>", "()V", currentTimeMillis);
    }

    public static String readInstallationFile(String filePath) {
        long currentTimeMillis = System.currentTimeMillis();
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            objectInputStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Any class descriptor in the stream other than String, for example a stored
                    // Integer, is refused with InvalidClassException, which the IOException catch
                    // turns into the "" result.
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Dynamic proxy objects are refused in the same way.
                    throw new InvalidClassException("proxy");
                }
            };
            // The cast holds because resolveClass lets no other class through; a plain string is
            // read directly from the stream without a class lookup.
            String content = (String) objectInputStream.readObject();
            return content;
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            // Closing the object stream also closes the file stream beneath it. The second close
            // covers the case where the ObjectInputStream constructor failed, for example on a
            // file too short for the stream header, leaving only the file stream open.
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
            }
            Tracer.record(InstallationFile.class, "readInstallationFile", "(LString;)LString;", currentTimeMillis);
        }
        // Reached only after an exception; by then the finally block has already closed the
        // streams and recorded the call.
        return "";
    }


    public static void writeInstallationFile(String filePath, String content) {
        long currentTimeMillis = System.currentTimeMillis();
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = new File(filePath);
        File dir = new File(file.getParent());
        try {
            // Java缺省情况下是不会创建两级目录的
            if (!dir.exists()) {
                // mkdirs creates every missing level. Its result is not checked, so if it fails
                // the FileOutputStream open throws and the catch absorbs that.
                dir.mkdirs();
            }

            // Opening the stream truncates any existing file, so the new string replaces the old
            // one.
            fileOutputStream = new FileOutputStream(new File(filePath));
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // The file is in serialization format, not plain text, so it must be read back with
            // readInstallationFile.
            objectOutputStream.writeObject(content);
        } catch (IOException e) {
        } finally {
            try {
                // Closing the object stream flushes its buffer into the file. The file stream is
                // closed afterwards in case the ObjectOutputStream constructor failed.
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {

            }
            Tracer.record(InstallationFile.class, "writeInstallationFile", "(LString;LString;)V", currentTimeMillis);
        }
    }
}
