/*
 * Gson strategy that reads every JSON number, integral or not, as a double wrapped in DoubleValue.
 */
package app.tv;

import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class DoubleNumberStrategy implements ToNumberStrategy {

    @Override
    public final Number readNumber(JsonReader reader) throws IOException {
        return new DoubleValue(reader.nextDouble());
    }
}
