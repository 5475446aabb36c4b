/*
 * A Serializable base for per-screen data, carrying a debug value. Its static helpers turn any
 * Serializable into bytes with Java object streams and back again, as J42Data_Application does for
 * its counters.
 */
package com.symevex.android42.activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Base of an activity's persistent data; stored as Java-serialised bytes. */
public class J42Data_Activity implements Serializable {
    public int debugValue = 0;

    public int getDebugValue() {
        return debugValue;
    }

    public void setDebugValue(int debugValue) {
        this.debugValue = debugValue;
    }

    public static byte[] serialize(Serializable object) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // The bytes are read only after the try block has closed the stream, and closing flushes
        // the buffered object data; reading them inside the block could give truncated bytes.
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // Bytes not produced by serialize fail with an IOException, and a class missing at
            // read time gives ClassNotFoundException; callers cast the returned Object.
            return in.readObject();
        }
    }
}
