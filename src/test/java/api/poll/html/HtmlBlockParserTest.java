/*
 * Runs HtmlBlockParser over one body that mixes text, a list, quotes, line breaks, an image,
 * iframes, audio and embedded tweet and Instagram quotes. It then compares the resulting blocks,
 * flattened to strings, with the expected order.
 */
package api.poll.html;

import static org.junit.Assert.assertEquals;

import aplicacion.mod.DetallesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article body split into DetallesFragment.bloques, parsed as DetallesFragment parses it. */
@RunWith(RobolectricTestRunner.class)
public class HtmlBlockParserTest {

    /**
     * bloques is static and shared, so it is emptied first; otherwise blocks from an earlier parse
     * would stay in front.
     */
    static List<String> bloques(String cuerpo) {
        DetallesFragment.bloques.clear();
        // The regex turns every br tag, with or without a slash or attributes, into a paragraph
        // opening. For example, "antes<br>despues" becomes "antes<p>despues", which yields the
        // separate "0  antes" and "0  despues" blocks.
        new HtmlBlockParser(RuntimeEnvironment.getApplication()).parse("<p>" + cuerpo.replaceAll("</?br[^>]*?>", "<p>") + "</p>");
        List<String> out = new ArrayList<>();
        // An empty tag leaves two spaces, as in "1  <p>": type 1, no tag, content <p>.
        for (HtmlPostItem b : DetallesFragment.bloques) out.add(b.getType() + " " + b.getTag() + " " + b.getContent());
        return out;
    }

    @Test
    public void textoListasCitasImagenesEIncrustadosEnOrden() {
        // Inline markup and escaped entities stay inside type 0 text. The tweet quote contributes
        // only its status link, and the Instagram quote only its data-instgrm-permalink value.
        assertEquals(Arrays.asList(
                "1  <p>", "1  <p>", "0  Uno ", "0  <b>dos</b>", "0   a &lt; b ", "0  <a href=\"http://x.example/a\">link</a>",
                "1  <ul>", "5 li uno", "5 blockquote cita",
                "1  <p>", "0  antes", "1  <p>", "0  despues",
                "5 img https://cdn.example/i.png",
                "5 youtube https://www.youtube.com/embed/abc",
                "5 fbv https://www.facebook.com/plugins/video.php?v=1",
                "5 fbp https://www.facebook.com/plugins/post.php?p=2",
                "5 twitter https://twitter.com/i/x",
                "5 instagram https://www.instagram.com/p/x/embed",
                "5 web https://mapas.example/m",
                "5 audio https://cdn.example/a.mp3",
                "5 twitter https://twitter.com/u/status/123",
                "5 instagram https://www.instagram.com/p/q/",
                "1  <p>"),
                bloques("<p>Uno <b>dos</b> a &lt; b <a href=\"http://x.example/a\">link</a></p><ul><li>uno</li></ul><blockquote>cita</blockquote>"
                        + "<p>antes<br>despues</p><img src=\"https://cdn.example/i.png\">"
                        + "<iframe src=\"https://www.youtube.com/embed/abc\"></iframe>"
                        + "<iframe src=\"https://www.facebook.com/plugins/video.php?v=1\"></iframe>"
                        + "<iframe src=\"https://www.facebook.com/plugins/post.php?p=2\"></iframe>"
                        + "<iframe src=\"https://twitter.com/i/x\"></iframe><iframe src=\"https://www.instagram.com/p/x/embed\"></iframe>"
                        + "<iframe src=\"https://mapas.example/m\"></iframe><audio src=\"https://cdn.example/a.mp3\"></audio>"
                        + "<blockquote class=\"twitter-tweet\"><p>tuit</p><a href=\"https://twitter.com/u/status/123\">fecha</a></blockquote>"
                        + "<blockquote class=\"instagram-media\" data-instgrm-permalink=\"https://www.instagram.com/p/q/\"><p>ig</p></blockquote>"));
    }
}
