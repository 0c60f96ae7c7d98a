/*
 * Checks StreamListParser.parse on panel JSON. Each object of a top-level array becomes a map
 * holding only the fields the parser keeps, and entries that are not objects are skipped. An
 * answer that is not an array yields an empty list.
 */
package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The stream lists of the panel (live, movies, series) as the catalogue loads read them. */
public class StreamListParserTest {

    @Test
    public void keepsTheKnownFieldsOfEachStreamAndDropsTheRest() throws Exception {
        // The bare 42 between the objects is not a stream and is skipped, so two maps come back.
        // The first object loses direct_source, the null tmdb_id and the backdrop_path array.
        List<Map<String, Object>> streams = StreamListParser.parse(new StringReader(
                "[{\"name\":\"Harbor Lights\",\"stream_id\":101,\"category_id\":\"3\",\"container_extension\":\"mp4\","
                        + "\"rating\":\"7.1\",\"direct_source\":\"x\",\"tmdb_id\":null,\"backdrop_path\":[\"a\"]},"
                        + "42,"
                        + "{\"name\":\"Dark Harbor\",\"series_id\":7,\"cover\":\"http://img/c.jpg\",\"category_id\":\"3\"}]"));

        assertEquals(2, streams.size());
        Map<String, Object> movie = streams.get(0);
        assertEquals("Harbor Lights", movie.get("name"));
        // JSON numbers come back as Double, so stream_id 101 is compared as 101.0 and series_id 7
        // as 7.0.
        assertEquals(101.0, movie.get("stream_id"));
        assertEquals("mp4", movie.get("container_extension"));
        assertFalse(movie.containsKey("direct_source"));
        assertFalse(movie.containsKey("tmdb_id"));
        assertFalse(movie.containsKey("backdrop_path"));
        assertEquals(7.0, streams.get(1).get("series_id"));
        // Repeated values are shared within one list.
        assertTrue(movie.get("category_id") == streams.get(1).get("category_id"));
    }

    @Test
    public void anAnswerThatIsNotAListGivesNoStreams() throws Exception {
        // An object answer such as a user_info block is not a stream list, so parse returns an
        // empty list instead of failing.
        assertTrue(StreamListParser.parse(new StringReader("{\"user_info\":{\"auth\":0}}")).isEmpty());
    }
}
