package basics.cleanser;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CleanserTest {

    @Test
    void l18Cleansers() {
        HtmlCleanser h = new HtmlCleanser();
        // each comment and CDATA section ends at its own closing mark
        assertEquals("KEEPend", h.text("<!--a-->KEEP<!--b-->end"));
        assertEquals("x\ny z", h.text("x\n<!-- 1\n2 -->y <![CDATA[<a>]]>z<![cdata[b]]>"));
        assertEquals("", h.text(null));
        assertEquals("abc\u00e9", new BinToTextCleanser().text("a\tb\u0001c\u00e9\n"));
    }
}
