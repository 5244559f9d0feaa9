/*
 * Converts between plain text and HTML named entities through four static methods that share no
 * state, so they can be called in any order. encode reads the input one char at a time. It writes
 * an entity for each char from 160 to 255 and for the four markup chars '"', '&', '<' and '>', and
 * copies every other char unchanged. decode and transcribeEntities run a fixed series of
 * SUtl.replaceAll passes over the whole string, one pass per named entity, and turn "&amp;" back
 * into '&' only in the last pass. decode restores the original chars, while transcribeEntities
 * writes plain-letter spellings such as "ae" instead. removeEntities deletes anything shaped like
 * an entity with a single regular expression.
 */
package basics.encoding;

import basics.utl.SUtl;

/**
 * Manage HtmlEntities, like {@code "&amp;" <-> "&"}
 *
 */

public class HtmlEntityUtl
{
    /**
     * Private and empty, so no instance can be created from outside the class. Every method is
     * static and keeps nothing between calls.
     */
    private HtmlEntityUtl() {
    }

    /**
     * Encodes a String by converting characters that are not supported using the HTML entities like <br>
     * {@code "ö" -> "&ouml;"}.
     *
     * @param s the String to encode
     * @return the encoded String
     */
    public static String encode(String s)
    {
        // A null input gives an empty string instead of an exception, so a caller cannot tell null
        // from "" by the result. decode and transcribeEntities follow the same rule.
        if(null == s) {
            return "";
        }
        // The output is built in one forward pass and is never shorter than the input. Each char
        // is either copied or replaced by an entity of at least four chars, the shortest being
        // "&lt;" and "&gt;".
        StringBuilder buf = new StringBuilder();
        int length = s.length();
        // The loop walks UTF-16 chars, not code points. Both halves of a surrogate pair are above
        // 255, so each half reaches the default case and is copied, and the pair stays intact in
        // the output.
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            // Splits chars into two groups: those below 32 or above 127 go to the entity table,
            // and 32 to 127 go to the markup check. Char 127 is not above 127, so it takes the
            // second branch, where its default case copies it.
            if (c < 32 || c > 127) {
                switch (c) {
                    // Each case label is an int constant compared with the char's numeric value,
                    // so case 160 matches the char whose code is 160. The table covers every value
                    // from 160 to 255 once, in rising order.
                    case 160: buf.append("&nbsp;");
                        break;
                    case 161: buf.append("&iexcl;");
                        break;
                    case 162: buf.append("&cent;");
                        break;
                    case 163: buf.append("&pound;");
                        break;
                    case 164: buf.append("&curren;");
                        break;
                    case 165: buf.append("&yen;");
                        break;
                    case 166: buf.append("&brvbar;");
                        break;
                    case 167: buf.append("&sect;");
                        break;
                    case 168: buf.append("&uml;");
                        break;
                    case 169: buf.append("&copy;");
                        break;
                    case 170: buf.append("&ordf;");
                        break;
                    case 171: buf.append("&laquo;");
                        break;
                    case 172: buf.append("&not;");
                        break;
                    case 173: buf.append("&shy;");
                        break;
                    case 174: buf.append("&reg;");
                        break;
                    case 175: buf.append("&macr;");
                        break;
                    case 176: buf.append("&deg;");
                        break;
                    case 177: buf.append("&plusmn;");
                        break;
                    case 178: buf.append("&sup2;");
                        break;
                    case 179: buf.append("&sup3;");
                        break;
                    case 180: buf.append("&acute;");
                        break;
                    case 181: buf.append("&micro;");
                        break;
                    case 182: buf.append("&para;");
                        break;
                    case 183: buf.append("&middot;");
                        break;
                    case 184: buf.append("&cedil;");
                        break;
                    case 185: buf.append("&sup1;");
                        break;
                    case 186: buf.append("&ordm;");
                        break;
                    case 187: buf.append("&raquo;");
                        break;
                    case 188: buf.append("&frac14;");
                        break;
                    case 189: buf.append("&frac12;");
                        break;
                    case 190: buf.append("&frac34;");
                        break;
                    case 191: buf.append("&iquest;");
                        break;
                    case 192: buf.append("&Agrave;");
                        break;
                    case 193: buf.append("&Aacute;");
                        break;
                    case 194: buf.append("&Acirc;");
                        break;
                    case 195: buf.append("&Atilde;");
                        break;
                    case 196: buf.append("&Auml;");
                        break;
                    case 197: buf.append("&Aring;");
                        break;
                    case 198: buf.append("&AElig;");
                        break;
                    case 199: buf.append("&Ccedil;");
                        break;
                    case 200: buf.append("&Egrave;");
                        break;
                    case 201: buf.append("&Eacute;");
                        break;
                    case 202: buf.append("&Ecirc;");
                        break;
                    case 203: buf.append("&Euml;");
                        break;
                    case 204: buf.append("&Igrave;");
                        break;
                    case 205: buf.append("&Iacute;");
                        break;
                    case 206: buf.append("&Icirc;");
                        break;
                    case 207: buf.append("&Iuml;");
                        break;
                    case 208: buf.append("&ETH;");
                        break;
                    case 209: buf.append("&Ntilde;");
                        break;
                    case 210: buf.append("&Ograve;");
                        break;
                    case 211: buf.append("&Oacute;");
                        break;
                    case 212: buf.append("&Ocirc;");
                        break;
                    case 213: buf.append("&Otilde;");
                        break;
                    case 214: buf.append("&Ouml;");
                        break;
                    case 215: buf.append("&times;");
                        break;
                    case 216: buf.append("&Oslash;");
                        break;
                    case 217: buf.append("&Ugrave;");
                        break;
                    case 218: buf.append("&Uacute;");
                        break;
                    case 219: buf.append("&Ucirc;");
                        break;
                    case 220: buf.append("&Uuml;");
                        break;
                    case 221: buf.append("&Yacute;");
                        break;
                    case 222: buf.append("&THORN;");
                        break;
                    case 223: buf.append("&szlig;");
                        break;
                    case 224: buf.append("&agrave;");
                        break;
                    case 225: buf.append("&aacute;");
                        break;
                    case 226: buf.append("&acirc;");
                        break;
                    case 227: buf.append("&atilde;");
                        break;
                    case 228: buf.append("&auml;");
                        break;
                    case 229: buf.append("&aring;");
                        break;
                    case 230: buf.append("&aelig;");
                        break;
                    case 231: buf.append("&ccedil;");
                        break;
                    case 232: buf.append("&egrave;");
                        break;
                    case 233: buf.append("&eacute;");
                        break;
                    case 234: buf.append("&ecirc;");
                        break;
                    case 235: buf.append("&euml;");
                        break;
                    case 236: buf.append("&igrave;");
                        break;
                    case 237: buf.append("&iacute;");
                        break;
                    case 238: buf.append("&icirc;");
                        break;
                    case 239: buf.append("&iuml;");
                        break;
                    case 240: buf.append("&eth;");
                        break;
                    case 241: buf.append("&ntilde;");
                        break;
                    case 242: buf.append("&ograve;");
                        break;
                    case 243: buf.append("&oacute;");
                        break;
                    case 244: buf.append("&ocirc;");
                        break;
                    case 245: buf.append("&otilde;");
                        break;
                    case 246: buf.append("&ouml;");
                        break;
                    case 247: buf.append("&divide;");
                        break;
                    case 248: buf.append("&oslash;");
                        break;
                    case 249: buf.append("&ugrave;");
                        break;
                    case 250: buf.append("&uacute;");
                        break;
                    case 251: buf.append("&ucirc;");
                        break;
                    case 252: buf.append("&uuml;");
                        break;
                    case 253: buf.append("&yacute;");
                        break;
                    case 254: buf.append("&thorn;");
                        break;
                    case 255: buf.append("&yuml;");
                        break;
                    // Reached by control chars below 32 such as tab and newline, by codes 128 to
                    // 159, and by every char above 255, for example the euro sign. All of these
                    // are copied as they are, with no entity.
                    default:
                        buf.append(c);
                }
            } else {
                // Only chars 32 to 127 get here, and just four of them are replaced. Letters,
                // digits, the space and all other punctuation keep their form.
                switch (c) {
                    // handle basic ASCII conflicting chars
                    case '"': buf.append("&quot;");
                        // After this case no '"' is left in the output, so the result can stand
                        // inside a double-quoted HTML attribute value without ending it.
                        break;
                    // Each '&' is escaped as it is met, and input is never re-scanned. So an
                    // existing entity in the input, such as "&lt;", comes out as "&amp;lt;". It
                    // does not stay "&lt;".
                    case '&': buf.append("&amp;");
                        break;
                    // With '<' and '>' written as entities, the output holds neither char, so it
                    // cannot open or close a tag when it is placed in HTML.
                    case '<': buf.append("&lt;");
                        break;
                    case '>': buf.append("&gt;");
                        break;
                    // Copies the rest unchanged. A plain space stays a space and is not written as
                    // "&nbsp;", which is used only for char 160.
                    default:
                        buf.append(c);
                }
            }
        }
        // Example: "Tom & Jörg <b>" becomes "Tom &amp; J&ouml;rg &lt;b&gt;". The '&' gets "&amp;",
        // 'ö' (246) gets "&ouml;", and the angle brackets get "&lt;" and "&gt;".
        return buf.toString();
    }

    /**
     * Decodes a String by converting HTML entities like {@code "&Auml;" -> "Ä"} to the correct Unicode character.
     * The entities of the characters 160 to 255 are replaced as well
     * as {@code &amp;, &lt;, &gt; and &quot;}
     *
     * @param s the String to decode
     * @return the decoded String
     */
    public static String decode(String s)
    {
        // Same null rule as encode: null gives "" and no replacement pass runs.
        if(null == s) {
            return "";
        }

        // Every pass must run before "&amp;" is decoded. Otherwise an escaped sequence could be
        // decoded twice. For example, "&amp;lt;" must become "&lt;" and not "<".
        s = SUtl.replaceAll(s, "&lt;", String.valueOf('<'));
        // These three passes could sit anywhere before the final "&amp;" pass. No replacement char
        // is '&' or an ASCII letter, so a pass can never join with nearby text to form a name that
        // a later pass would match.
        s = SUtl.replaceAll(s, "&gt;", String.valueOf('>'));
        s = SUtl.replaceAll(s, "&quot;", String.valueOf('"'));

        // Each pass replaces one named entity with the char whose code is the number in the cast,
        // for example "&Auml;" with char 196. The list matches the switch in encode code for code
        // from 160 to 255, so decode turns each entity encode writes back into its char.
        s = SUtl.replaceAll(s, "&nbsp;", String.valueOf((char)160));
        s = SUtl.replaceAll(s, "&iexcl;", String.valueOf((char)161));
        s = SUtl.replaceAll(s, "&cent;", String.valueOf((char)162));
        s = SUtl.replaceAll(s, "&pound;", String.valueOf((char)163));
        s = SUtl.replaceAll(s, "&curren;", String.valueOf((char)164));
        s = SUtl.replaceAll(s, "&yen;", String.valueOf((char)165));
        s = SUtl.replaceAll(s, "&brvbar;", String.valueOf((char)166));
        s = SUtl.replaceAll(s, "&sect;", String.valueOf((char)167));
        s = SUtl.replaceAll(s, "&uml;", String.valueOf((char)168));
        s = SUtl.replaceAll(s, "&copy;", String.valueOf((char)169));
        s = SUtl.replaceAll(s, "&ordf;", String.valueOf((char)170));
        s = SUtl.replaceAll(s, "&laquo;", String.valueOf((char)171));
        s = SUtl.replaceAll(s, "&not;", String.valueOf((char)172));
        s = SUtl.replaceAll(s, "&shy;", String.valueOf((char)173));
        s = SUtl.replaceAll(s, "&reg;", String.valueOf((char)174));
        s = SUtl.replaceAll(s, "&macr;", String.valueOf((char)175));
        s = SUtl.replaceAll(s, "&deg;", String.valueOf((char)176));
        s = SUtl.replaceAll(s, "&plusmn;", String.valueOf((char)177));
        s = SUtl.replaceAll(s, "&sup2;", String.valueOf((char)178));
        s = SUtl.replaceAll(s, "&sup3;", String.valueOf((char)179));
        s = SUtl.replaceAll(s, "&acute;", String.valueOf((char)180));
        s = SUtl.replaceAll(s, "&micro;", String.valueOf((char)181));
        s = SUtl.replaceAll(s, "&para;", String.valueOf((char)182));
        s = SUtl.replaceAll(s, "&middot;", String.valueOf((char)183));
        s = SUtl.replaceAll(s, "&cedil;", String.valueOf((char)184));
        s = SUtl.replaceAll(s, "&sup1;", String.valueOf((char)185));
        s = SUtl.replaceAll(s, "&ordm;", String.valueOf((char)186));
        s = SUtl.replaceAll(s, "&raquo;", String.valueOf((char)187));
        s = SUtl.replaceAll(s, "&frac14;", String.valueOf((char)188));
        s = SUtl.replaceAll(s, "&frac12;", String.valueOf((char)189));
        s = SUtl.replaceAll(s, "&frac34;", String.valueOf((char)190));
        s = SUtl.replaceAll(s, "&iquest;", String.valueOf((char)191));
        // Upper-case and lower-case names are separate passes with different target codes.
        // "&Agrave;" gives 192 here, and "&agrave;" gives 224 further down.
        s = SUtl.replaceAll(s, "&Agrave;", String.valueOf((char)192));
        s = SUtl.replaceAll(s, "&Aacute;", String.valueOf((char)193));
        s = SUtl.replaceAll(s, "&Acirc;", String.valueOf((char)194));
        s = SUtl.replaceAll(s, "&Atilde;", String.valueOf((char)195));
        s = SUtl.replaceAll(s, "&Auml;", String.valueOf((char)196));
        s = SUtl.replaceAll(s, "&Aring;", String.valueOf((char)197));
        s = SUtl.replaceAll(s, "&AElig;", String.valueOf((char)198));
        s = SUtl.replaceAll(s, "&Ccedil;", String.valueOf((char)199));
        s = SUtl.replaceAll(s, "&Egrave;", String.valueOf((char)200));
        s = SUtl.replaceAll(s, "&Eacute;", String.valueOf((char)201));
        s = SUtl.replaceAll(s, "&Ecirc;", String.valueOf((char)202));
        s = SUtl.replaceAll(s, "&Euml;", String.valueOf((char)203));
        s = SUtl.replaceAll(s, "&Igrave;", String.valueOf((char)204));
        s = SUtl.replaceAll(s, "&Iacute;", String.valueOf((char)205));
        s = SUtl.replaceAll(s, "&Icirc;", String.valueOf((char)206));
        s = SUtl.replaceAll(s, "&Iuml;", String.valueOf((char)207));
        s = SUtl.replaceAll(s, "&ETH;", String.valueOf((char)208));
        s = SUtl.replaceAll(s, "&Ntilde;", String.valueOf((char)209));
        s = SUtl.replaceAll(s, "&Ograve;", String.valueOf((char)210));
        s = SUtl.replaceAll(s, "&Oacute;", String.valueOf((char)211));
        s = SUtl.replaceAll(s, "&Ocirc;", String.valueOf((char)212));
        s = SUtl.replaceAll(s, "&Otilde;", String.valueOf((char)213));
        s = SUtl.replaceAll(s, "&Ouml;", String.valueOf((char)214));
        s = SUtl.replaceAll(s, "&times;", String.valueOf((char)215));
        s = SUtl.replaceAll(s, "&Oslash;", String.valueOf((char)216));
        s = SUtl.replaceAll(s, "&Ugrave;", String.valueOf((char)217));
        s = SUtl.replaceAll(s, "&Uacute;", String.valueOf((char)218));
        s = SUtl.replaceAll(s, "&Ucirc;", String.valueOf((char)219));
        s = SUtl.replaceAll(s, "&Uuml;", String.valueOf((char)220));
        s = SUtl.replaceAll(s, "&Yacute;", String.valueOf((char)221));
        s = SUtl.replaceAll(s, "&THORN;", String.valueOf((char)222));
        s = SUtl.replaceAll(s, "&szlig;", String.valueOf((char)223));
        s = SUtl.replaceAll(s, "&agrave;", String.valueOf((char)224));
        s = SUtl.replaceAll(s, "&aacute;", String.valueOf((char)225));
        s = SUtl.replaceAll(s, "&acirc;", String.valueOf((char)226));
        s = SUtl.replaceAll(s, "&atilde;", String.valueOf((char)227));
        s = SUtl.replaceAll(s, "&auml;", String.valueOf((char)228));
        s = SUtl.replaceAll(s, "&aring;", String.valueOf((char)229));
        s = SUtl.replaceAll(s, "&aelig;", String.valueOf((char)230));
        s = SUtl.replaceAll(s, "&ccedil;", String.valueOf((char)231));
        s = SUtl.replaceAll(s, "&egrave;", String.valueOf((char)232));
        s = SUtl.replaceAll(s, "&eacute;", String.valueOf((char)233));
        s = SUtl.replaceAll(s, "&ecirc;", String.valueOf((char)234));
        s = SUtl.replaceAll(s, "&euml;", String.valueOf((char)235));
        s = SUtl.replaceAll(s, "&igrave;", String.valueOf((char)236));
        s = SUtl.replaceAll(s, "&iacute;", String.valueOf((char)237));
        s = SUtl.replaceAll(s, "&icirc;", String.valueOf((char)238));
        s = SUtl.replaceAll(s, "&iuml;", String.valueOf((char)239));
        s = SUtl.replaceAll(s, "&eth;", String.valueOf((char)240));
        s = SUtl.replaceAll(s, "&ntilde;", String.valueOf((char)241));
        s = SUtl.replaceAll(s, "&ograve;", String.valueOf((char)242));
        s = SUtl.replaceAll(s, "&oacute;", String.valueOf((char)243));
        s = SUtl.replaceAll(s, "&ocirc;", String.valueOf((char)244));
        s = SUtl.replaceAll(s, "&otilde;", String.valueOf((char)245));
        s = SUtl.replaceAll(s, "&ouml;", String.valueOf((char)246));
        s = SUtl.replaceAll(s, "&divide;", String.valueOf((char)247));
        s = SUtl.replaceAll(s, "&oslash;", String.valueOf((char)248));
        s = SUtl.replaceAll(s, "&ugrave;", String.valueOf((char)249));
        s = SUtl.replaceAll(s, "&uacute;", String.valueOf((char)250));
        s = SUtl.replaceAll(s, "&ucirc;", String.valueOf((char)251));
        s = SUtl.replaceAll(s, "&uuml;", String.valueOf((char)252));
        s = SUtl.replaceAll(s, "&yacute;", String.valueOf((char)253));
        s = SUtl.replaceAll(s, "&thorn;", String.valueOf((char)254));
        s = SUtl.replaceAll(s, "&yuml;", String.valueOf((char)255));

        // last, so that an escaped entity like "&amp;lt;" is not decoded twice
        s = SUtl.replaceAll(s, "&amp;", String.valueOf('&'));

        // Only the listed names are replaced. Numeric forms such as "&#228;" and names outside
        // this list stay as written. Example: "&amp;Auml; &lt;" does not match the "&Auml;" pass
        // because of the "amp;" between '&' and the name, so it ends as "&Auml; <".
        return s;
    }

    /**
     * Removes all html entities in the String.
     *
     * @param s the string with html entities to clean
     * @return the cleaned String
     */
    public static String removeEntities(String s)
    {
        // Unlike the other methods, s must not be null, because calling replaceAll on null throws
        // NullPointerException. The pattern matches '&', then 2 to 8 chars that are not ';', then
        // ';', and replaces the match with nothing. So "caf&eacute;" becomes "caf" and "&#228;" is
        // removed too. A name of one char or of more than 8 chars is kept. The match does not
        // check for a real entity name, so "a & b; c" loses "& b;" and becomes "a  c".
        return s.replaceAll("&[^;]{2,8};","");
    }

    /**
     * Transcribes all html entities in the String to ASCII representation
     * The entity {@code "&auml;"} would be transformed
     * by this method in the string {@code "ae"}
     *
     * @param s the string with html entities to clean
     * @return the cleaned String
     */
    public static String transcribeEntities(String s)
    {
        // Null gives "", as in decode, before any pass runs.
        if(null == s) {
            return "";
        }
        // The three markup entities go back to their own chars exactly as in decode. Only the
        // names from 160 to 255 get letter spellings below.
        s = SUtl.replaceAll(s, "&lt;", String.valueOf('<'));
        s = SUtl.replaceAll(s, "&gt;", String.valueOf('>'));
        s = SUtl.replaceAll(s, "&quot;", String.valueOf('"'));

        // Every replacement here is plain text with no '&'. So no later pass can match inside text
        // written by an earlier pass, and only "&amp;" has to keep its place at the end.
        s = SUtl.replaceAll(s, "&nbsp;", " ");
        // Several names share one spelling: "&iexcl;" and "&not;" both give "!", and later
        // "&auml;" and "&aelig;" both give "ae". So the output cannot be turned back into the
        // original entities.
        s = SUtl.replaceAll(s, "&iexcl;", "!");
        s = SUtl.replaceAll(s, "&cent;", "Cent");
        s = SUtl.replaceAll(s, "&pound;", "GDP");
        s = SUtl.replaceAll(s, "&curren;", "Currency");
        s = SUtl.replaceAll(s, "&yen;", "JN");
        s = SUtl.replaceAll(s, "&brvbar;", "|");
        s = SUtl.replaceAll(s, "&sect;", "$");
        // Marks that carry no letter of their own become the empty string and disappear. "&macr;",
        // "&acute;" and "&cedil;" do the same further down.
        s = SUtl.replaceAll(s, "&uml;", "");
        s = SUtl.replaceAll(s, "&copy;", "(C)");
        s = SUtl.replaceAll(s, "&ordf;", "a");
        s = SUtl.replaceAll(s, "&laquo;", "<<");
        s = SUtl.replaceAll(s, "&not;", "!");
        s = SUtl.replaceAll(s, "&shy;", "-");
        s = SUtl.replaceAll(s, "&reg;", "(R)");
        s = SUtl.replaceAll(s, "&macr;", "");
        // "&deg;" is replaced by the degree sign itself, so the result can still contain a char
        // above 127.
        s = SUtl.replaceAll(s, "&deg;", "°");
        s = SUtl.replaceAll(s, "&plusmn;", "+/-");
        s = SUtl.replaceAll(s, "&sup2;", "^2");
        s = SUtl.replaceAll(s, "&sup3;", "^3");
        s = SUtl.replaceAll(s, "&acute;", "");
        s = SUtl.replaceAll(s, "&micro;", "micro");
        s = SUtl.replaceAll(s, "&para;", " ");
        s = SUtl.replaceAll(s, "&middot;", ".");
        s = SUtl.replaceAll(s, "&cedil;", "");
        s = SUtl.replaceAll(s, "&sup1;", "^1");
        s = SUtl.replaceAll(s, "&ordm;", "o");
        s = SUtl.replaceAll(s, "&raquo;", ">>");
        s = SUtl.replaceAll(s, "&frac14;", "1/4");
        s = SUtl.replaceAll(s, "&frac12;", "1/2");
        s = SUtl.replaceAll(s, "&frac34;", "3/4");
        s = SUtl.replaceAll(s, "&iquest;", "?");
        // Accented letters keep only their base letter, in the case of the name, so "&Agrave;"
        // through "&Atilde;" all give "A".
        s = SUtl.replaceAll(s, "&Agrave;", "A");
        s = SUtl.replaceAll(s, "&Aacute;", "A");
        s = SUtl.replaceAll(s, "&Acirc;", "A");
        s = SUtl.replaceAll(s, "&Atilde;", "A");
        // Umlauts are spelled out with two letters, for example "&auml;" becomes "ae" and "&Ouml;"
        // becomes "Oe". Other accented letters lose only the accent.
        s = SUtl.replaceAll(s, "&Auml;", "Ae");
        s = SUtl.replaceAll(s, "&Aring;", "A");
        // Ligatures are spelled as their two letters: "&AElig;" gives "AE", and the lower-case
        // "&aelig;" below gives "ae".
        s = SUtl.replaceAll(s, "&AElig;", "AE");
        s = SUtl.replaceAll(s, "&Ccedil;", "C");
        s = SUtl.replaceAll(s, "&Egrave;", "E");
        s = SUtl.replaceAll(s, "&Eacute;", "E");
        s = SUtl.replaceAll(s, "&Ecirc;", "E");
        s = SUtl.replaceAll(s, "&Euml;", "E");
        s = SUtl.replaceAll(s, "&Igrave;", "I");
        s = SUtl.replaceAll(s, "&Iacute;", "I");
        s = SUtl.replaceAll(s, "&Icirc;", "I");
        s = SUtl.replaceAll(s, "&Iuml;", "I");
        // "&ETH;" and "&THORN;" become "Eth" and "Th", with only the first letter in upper case,
        // unlike "AE".
        s = SUtl.replaceAll(s, "&ETH;", "Eth");
        s = SUtl.replaceAll(s, "&Ntilde;", "N");
        s = SUtl.replaceAll(s, "&Ograve;", "O");
        s = SUtl.replaceAll(s, "&Oacute;", "O");
        s = SUtl.replaceAll(s, "&Ocirc;", "O");
        s = SUtl.replaceAll(s, "&Otilde;", "O");
        s = SUtl.replaceAll(s, "&Ouml;", "Oe");
        s = SUtl.replaceAll(s, "&times;", "x");
        s = SUtl.replaceAll(s, "&Oslash;", "O");
        s = SUtl.replaceAll(s, "&Ugrave;", "U");
        s = SUtl.replaceAll(s, "&Uacute;", "U");
        s = SUtl.replaceAll(s, "&Ucirc;", "U");
        s = SUtl.replaceAll(s, "&Uuml;", "Ue");
        s = SUtl.replaceAll(s, "&Yacute;", "Y");
        s = SUtl.replaceAll(s, "&THORN;", "Th");
        // "&szlig;" is spelled out as the two letters "ss".
        s = SUtl.replaceAll(s, "&szlig;", "ss");
        s = SUtl.replaceAll(s, "&agrave;", "a");
        s = SUtl.replaceAll(s, "&aacute;", "a");
        s = SUtl.replaceAll(s, "&acirc;", "a");
        s = SUtl.replaceAll(s, "&atilde;", "a");
        s = SUtl.replaceAll(s, "&auml;", "ae");
        s = SUtl.replaceAll(s, "&aring;", "a");
        s = SUtl.replaceAll(s, "&aelig;", "ae");
        s = SUtl.replaceAll(s, "&ccedil;", "c");
        s = SUtl.replaceAll(s, "&egrave;", "e");
        s = SUtl.replaceAll(s, "&eacute;", "e");
        s = SUtl.replaceAll(s, "&ecirc;", "e");
        s = SUtl.replaceAll(s, "&euml;", "e");
        s = SUtl.replaceAll(s, "&igrave;", "i");
        s = SUtl.replaceAll(s, "&iacute;", "i");
        s = SUtl.replaceAll(s, "&icirc;", "i");
        s = SUtl.replaceAll(s, "&iuml;", "i");
        s = SUtl.replaceAll(s, "&eth;", "eth");
        s = SUtl.replaceAll(s, "&ntilde;", "n");
        s = SUtl.replaceAll(s, "&ograve;", "o");
        s = SUtl.replaceAll(s, "&oacute;", "o");
        s = SUtl.replaceAll(s, "&ocirc;", "o");
        s = SUtl.replaceAll(s, "&otilde;", "o");
        s = SUtl.replaceAll(s, "&ouml;", "oe");
        // "&divide;" gives "/" and "&times;" above gives "x", so the arithmetic signs turn into
        // ASCII symbols.
        s = SUtl.replaceAll(s, "&divide;", "/");
        s = SUtl.replaceAll(s, "&oslash;", "o");
        s = SUtl.replaceAll(s, "&ugrave;", "u");
        s = SUtl.replaceAll(s, "&uacute;", "u");
        s = SUtl.replaceAll(s, "&ucirc;", "u");
        s = SUtl.replaceAll(s, "&uuml;", "ue");
        s = SUtl.replaceAll(s, "&yacute;", "y");
        s = SUtl.replaceAll(s, "&thorn;", "th");
        s = SUtl.replaceAll(s, "&yuml;", "y");

        // last, so that an escaped entity like "&amp;auml;" is not transcribed twice
        s = SUtl.replaceAll(s, "&amp;", String.valueOf('&'));
        // Example: "Gr&ouml;&szlig;e &amp; M&uuml;he" becomes "Groesse & Muehe". "&ouml;" gives
        // "oe", "&szlig;" gives "ss", "&uuml;" gives "ue", and "&amp;" is turned into '&' only in
        // the final pass.
        return s;
    }
}
