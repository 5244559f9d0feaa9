package basics.encoding;

import basics.testing.Test;

/**
 * Transcribes Latin-1 characters into ASCII equivalents,
 * e.g. umlauts into ae, oe, ue. Other characters are kept.
 */	
public class UTF8AsciiUtl {
	
	private UTF8AsciiUtl() {
	}

	
	/**
	 * Maps single chars 160 to 255 to ASCII text; every other char, including ASCII and chars
	 * above 255, passes through unchanged. Null gives "".
	 */
	public static String transcribe(String s) {
		if (s == null) return "";
		StringBuilder buf = new StringBuilder();
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			// Replacements are not one-to-one: "ae" can come from several letters, and some
			// accents map to the empty string, so the result cannot be reversed.
			switch (c) {
			// The code point is matched, not an encoded byte, so input must already be decoded
			// text, such as a String built with the correct charset.
			case 160:	buf.append(" ");	break;  // non-breaking space 
			case 161:	buf.append("!");	break;  // inverted exclamation mark 
			case 162:	buf.append("Cent");	break;  // cent currency sign 
			case 163:	buf.append("BP");	break;  // pound sterling currency sign 
			case 165:	buf.append("Yen");	break;  // yen currency sign 
			case 168:	buf.append("");		break;  // diaeresis 
			case 169:	buf.append("(C)");	break;  // copyright sign 
			case 171:	buf.append("<<");	break;  // left-pointing double angle quotation 
			case 172:	buf.append("!=");	break;  // not sign
			case 173:	buf.append("-");	break;  // soft hyphen
			case 174:	buf.append("(R)");	break;  // registered sign
			case 175:	buf.append("-");	break;  // macron
			case 177:	buf.append("+/-");	break;  // plus-minus sign
			case 178:	buf.append("^2");	break;  // superscript two
			case 179:	buf.append("^3");	break;  // superscript three
			case 180:	buf.append("");		break;  // acute accent
			case 183:	buf.append(".");	break;  // middle dot, midpoint
			case 184:	buf.append("");		break;  // cedilla
			case 185:	buf.append("^1");	break;  // superscript one
			case 187:	buf.append(">>");	break;  // right-pointing double angle quotation mark
			case 188:	buf.append("1/4");	break;  // vulgar fraction one quarter
			case 189:	buf.append("1/2");	break;  // vulgar fraction one half
			case 190:	buf.append("3/4");	break;  // vulgar fraction three quarters
			case 191:	buf.append("?");	break;  // inverted question mark
			case 192:	buf.append("A");	break;  // Latin capital letter A with grave 
			case 193:	buf.append("A");	break;  // Latin capital letter A with acute 
			case 194:	buf.append("A");	break;  // Latin capital letter A with circumflex 
			case 195:	buf.append("A");	break;  // Latin capital letter A with tilde 
			case 196:	buf.append("Ae");	break;  // Latin capital letter A with diaeresis 
			case 197:	buf.append("A");	break;  // Latin capital letter A with ring above 
			case 198:	buf.append("AE");	break;  // Latin capital letter AE 
			case 199:	buf.append("C");	break;  // Latin capital letter C with cedilla 
			case 200:	buf.append("E");	break;  // Latin capital letter E with grave 
			case 201:	buf.append("E");	break;  // Latin capital letter E with acute 
			case 202:	buf.append("E");	break;  // Latin capital letter E with circumflex 
			case 203:	buf.append("E");	break;  // Latin capital letter E with diaeresis 
			case 204:	buf.append("I");	break;  // Latin capital letter I with grave 
			case 205:	buf.append("I");	break;  // Latin capital letter I with acute 
			case 206:	buf.append("I");	break;  // Latin capital letter I with circumflex 
			case 207:	buf.append("I");	break;  // Latin capital letter I with diaeresis 
			case 208:	buf.append("D");	break;  // Latin capital letter ETH 
			case 209:	buf.append("N");	break;  // Latin capital letter N with tilde 
			case 210:	buf.append("O");	break;  // Latin capital letter O with grave 
			case 211:	buf.append("O");	break;  // Latin capital letter O with acute 
			case 212:	buf.append("O");	break;  // Latin capital letter O with circumflex 
			case 213:	buf.append("O");	break;  // Latin capital letter O with tilde 
			case 214:	buf.append("Oe");	break;  // Latin capital letter O with diaeresis 
			case 215:	buf.append("x");	break;  // multiplication sign
			case 216:	buf.append("O");	break;  // Latin capital letter O with stroke 
			case 217:	buf.append("U");	break;  // Latin capital letter U with grave 
			case 218:	buf.append("U");	break;  // Latin capital letter U with acute 
			case 219:	buf.append("U");	break;  // Latin capital letter U with circumflex 
			case 220:	buf.append("Ue");	break;  // Latin capital letter U with diaeresis 
			case 221:	buf.append("Y");	break;  // Latin capital letter Y with acute 
			case 222:	buf.append("b");	break;  // Latin capital letter THORN 
			case 223:	buf.append("ss");	break;  // Latin small letter sharp s 
			case 224:	buf.append("a");	break;  // Latin small letter a with grave 
			case 225:	buf.append("a");	break;  // Latin small letter a with acute 
			case 226:	buf.append("a");	break;  // Latin small letter a with circumflex 
			case 227:	buf.append("a");	break;  // Latin small letter a with tilde 
			case 228:	buf.append("ae");	break;  // Latin small letter a with diaeresis 
			case 229:	buf.append("a");	break;  // Latin small letter a with ring above 
			case 230:	buf.append("ae");	break;  // Latin small letter ae 
			case 231:	buf.append("c");	break;  // Latin small letter c with cedilla 
			case 232:	buf.append("e");	break;  // Latin small letter e with grave 
			case 233:	buf.append("e");	break;  // Latin small letter e with acute 
			case 234:	buf.append("e");	break;  // Latin small letter e with circumflex 
			case 235:	buf.append("e");	break;  // Latin small letter e with diaeresis 
			case 236:	buf.append("i");	break;  // Latin small letter i with grave 
			case 237:	buf.append("i");	break;  // Latin small letter i with acute 
			case 238:	buf.append("i");	break;  // Latin small letter i with circumflex 
			case 239:	buf.append("i");	break;  // Latin small letter i with diaeresis 
			case 240:	buf.append("d");	break;  // Latin small letter eth 
			case 241:	buf.append("n");	break;  // Latin small letter n with tilde 
			case 242:	buf.append("o");	break;  // Latin small letter o with grave 
			case 243:	buf.append("o");	break;  // Latin small letter o with acute 
			case 244:	buf.append("o");	break;  // Latin small letter o with circumflex 
			case 245:	buf.append("o");	break;  // Latin small letter o with tilde 
			case 246:	buf.append("oe");	break;  // Latin small letter o with diaeresis 
			case 247:	buf.append("/");	break;  // division sign
			case 248:	buf.append("o");	break;  // Latin small letter o with stroke 
			case 249:	buf.append("u");	break;  // Latin small letter u with grave 
			case 250:	buf.append("u");	break;  // Latin small letter u with acute 
			case 251:	buf.append("u");	break;  // Latin small letter u with circumflex 
			case 252:	buf.append("ue");	break;  // Latin small letter u with diaeresis 
			case 253:	buf.append("y");	break;  // Latin small letter y with acute 
			case 254:	buf.append("b");	break;  // Latin small letter thorn 
			case 255:	buf.append("y");	break;  // Latin small letter y with diaeresis
			default:	buf.append(c) ;		break;
			}
		}
		return buf.toString(); 
	}
	
	
	public static void unittest() {
        // Example: the umlauts, sharp s, then the capital umlauts give "ae", "ue", "oe", "ss",
        // "Ae", "Ue", "Oe".
        String r = UTF8AsciiUtl.transcribe("\u00e4\u00fc\u00f6\u00df\u00c4\u00dc\u00d6");
        Test.assertEqualsTrue(r, "aeueoessAeUeOe", "Umlauts failed: " + r);		
	}	

}
