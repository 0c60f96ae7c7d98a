/*
 * A checked IOException subtype that adds no fields or messages of its own.
 */
package app.tv;

import java.io.IOException;

public final class CodecIoException extends IOException {
}
