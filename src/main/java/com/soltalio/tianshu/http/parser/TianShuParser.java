/*
 * Contract for turning a response input stream into a value of type T.
 */
package com.soltalio.tianshu.http.parser;

import java.io.InputStream;

public interface TianShuParser<T> {
    T parse(InputStream inStream);
}
