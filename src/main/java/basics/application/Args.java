package basics.application;

import basics.testing.Test;
import basics.utl.SUtl;
import basics.utl.SysUtl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * A unit to parse the command line arguments.
 */

public class Args {

    /** Default constructor. Parsing the entire arguments.
     *  input: args - arguments to parse.
     */
    public Args(String[] args) {
        // System properties are read once here; if reading them fails, an empty set is used, so
        // environment lookups simply find nothing.
        try {
            environment = basics.utl.SysUtl.getProperties();
        } catch (Throwable th) {
            environment = new Properties();
        }
        arguments=new ArrayList<String>();
        switches=new ArrayList<String>();
        options=new Properties();
        // Parsing starts at index 0 with no pending option, so the first token is classified on
        // its own.
        parse(args,0,"");
    }

    // substitution
    public static final String SPACESUBST="{SP}";
    public static final String QUOTESUBST="{Q}";
    public static final String EQSUBST="{E}";
    /**
     * The placeholders are expanded in this fixed order, so "{SP}" becomes a space and "{Q}" a
     * double quote before "{E}" becomes "=".
     */
    private String replace(String in) {
        in=SUtl.replaceAll(in, SPACESUBST, " ");
        in=SUtl.replaceAll(in, QUOTESUBST, "\"");
        in=SUtl.replaceAll(in, EQSUBST, "=");
        return in;
    }
    public void addOption(String key, String value) {
        key=replace(key);
        // An empty value, or one holding a percent sign, may be replaced by the system property
        // named by the key, but only when NOENV is false.
        if (value.length()==0) {
            // no value set for key
            value=getEnvironmentValue(key, value);           
        }
        else
        if (value.indexOf("%")>-1) {
            // environment setting %ENV% - the value starts with "-cmd %ENV%"
            value=getEnvironmentValue(key,value);
        }
        // Substitution runs after the environment lookup, so placeholders in a value taken from
        // the environment are expanded as well.
        value=replace(value);
        options.setProperty(key,value);
    }

    /**
     * True by default, which keeps values exactly as given on the command line.
     */
    public boolean NOENV=true;
    private String getEnvironmentValue(String key, String old) {
        if (NOENV) {
        	return old;
        }
        String envValue=environment.getProperty(key);
        if (envValue!=null) 
        	return envValue;
        return old;
    }

    /** Parses the arguments starting at position pos.
     *  input: argv - arguments to parse.
     *  input: pos  - start position to parse.
     *  input: cmd  - initial/start command
     *  Parsing convention:
     *  	arg0 ... arg? -cmd1 cmd1p -cmd2 cmd2p -cmd3 /sw0 /sw1 /sw2 - cmd4
     *  yields:
     *  	arguments[] = {arg0, ... arg?, cmd4}
     *  	options[cmd1]=cmd1p
     *  	options[cmd2]=cmd2p
     *  	switches[sw0]
     *  	switches[sw1]
     *  	switches[sw2]
     *  Parsing can result into options of arguments above switches
     */
    private void parse(String[] argv, int pos, String cmd) {
        // Each call takes one token and recurses with pos+1, so the recursion depth grows with the
        // number of tokens.
        if(pos < argv.length) {
            if(cmd.length()> 0) { // parameter expected
                // The token after "-name" is always taken as its value, even when it starts with
                // '-' or '/'; "-a -b" stores option a with the value "-b".
                addOption(cmd, argv[pos]);
                parse(argv, pos+1, "");
            }
            else
            if(argv[pos].length()==0) { // ignore, empty i.e."" argument
                // Empty tokens are skipped and never become arguments.
                parse(argv, pos+1, "");
            }
            else
             if(argv[pos].charAt(0)!='-' && argv[pos].charAt(0)!='/') {
                arguments.add(replace(argv[pos]));
                parse(argv, pos+1, "");
            } else if(argv[pos].charAt(0)=='-') {
                // option with parameter
                parse(argv, pos+1, argv[pos].substring(1));
            } else if(argv[pos].charAt(0)=='/') {
                // switch
                switches.add(replace(argv[pos].substring(1)));
                parse(argv, pos+1, "");
            }
        } else {
            // An option at the very end has no value; it is reported here and is not stored.
            if(!(cmd.length()==0))
                System.out.println("Missing parameter for option " + cmd);
        }
    }

    //--------------------------

    public String getArgumentAsString() {
        StringBuilder sb=new StringBuilder();
        Iterator<String> I=arguments.iterator();
        while(I.hasNext()) {
            sb.append(I.next());
            sb.append(" ");
        }
        // trim removes the trailing separator; with no arguments the result is "".
        return sb.toString().trim();
    }

    public Iterator<String> getArguments() { return arguments.iterator(); }
    public int countArguments() {
        return arguments.size();
    }
    public String getArgument(int i) {
        // An index past the end yields "" rather than an exception.
        return (i<arguments.size() ? arguments.get(i) : "");
    }
    /** retrieves the first argument and sets the argument iterator to the first position.
     *  the defaultvalue dv is returned, when the value found is missing or empty "".
     */
    public String getFirstArgument(String dv) {
        // This resets the shared cursor that getNextArgument advances.
        argumentCounter=0;
        if(argumentCounter>=arguments.size()) return dv;
        String v=arguments.get(argumentCounter).trim();
        if(v.length()==0) return dv;
        return v;
    }

    /** retrieves the next argument in sequence. the defaultvalue dv is returned,
     *  when the value found is missing or empty "".
     */
    public String getNextArgument(String dv) {
        // The cursor is advanced before the bounds check, so calls past the end keep returning dv.
        argumentCounter++;
        if(argumentCounter>=arguments.size()) return dv;
        String v=arguments.get(argumentCounter).trim();
        if(v.length()==0) return dv;
        return v;
    }

    public boolean getSwitch(String k, boolean dv) {
        boolean s=switches.contains(k);
        // A default of true can't be overridden; the result is true whether or not the switch is
        // present.
        return (s || dv);
    }
    public void setSwitch(String k) {
        // Duplicates are not added here, while parse adds repeated switches twice.
        if (!switches.contains(k)) switches.add(k);
    }
    public Iterator<String> getSwitches() {
        return switches.iterator();
    }

    public Iterator getOptions() {
        return options.keySet().iterator();
    }
    public String getOption(String k, String dv) {
        boolean s=options.containsKey(k);
        return (s ? options.getProperty(k) : dv);
    }

    //--------------------------(internal)

    int argumentCounter=0;
    Properties environment=null;
    public ArrayList<String> arguments;
    public ArrayList<String> switches;
    public Properties options;

    //----------------------(test & unit)

    static public void main(final String[] args) throws IOException {
        Iterator<String> I=null;
        Args cl=new Args(args);
        // Added after parsing as a default only, so a "-x" given on the command line is kept.
        if (cl.getOption("x", null)==null) cl.addOption("x", "yyy");

        System.out.println("Arguments:");
        I=cl.getArguments();
        while(I.hasNext()) System.out.println(" " + I.next());
        System.out.println("Options:");
        I=cl.getOptions();
        while(I.hasNext()) {
            String k=I.next();
            System.out.println(" " + k + "="
                               + cl.getOption(k,"??")
                              );
        }
        System.out.println("Switches:");
        I=cl.getSwitches();
        while(I.hasNext()) System.out.println(" " + I.next());
    }

    public String toString() {
        StringBuilder s=new StringBuilder();
        Iterator<String> I=null;
// arguments
        I=getArguments();
        s.append("Args{");
        while(I.hasNext()) {
            s.append(I.next());
            s.append(";");
        }
// options
        s.append("}Options{");
        // options is set in the constructor, so this check only guards against later reassignment
        // of the public field.
        if (options!=null) {
            Set keys=options.keySet();
            Iterator iter=keys.iterator();
            while(iter.hasNext()) {
                String k=(String)iter.next();
                Object o=options.get(k);
                String v=(o==null ? "null" : o.toString());
                s.append(k);
                s.append("=");
                s.append(v);
                s.append(";");
            }
        }
// switches
        s.append("}Switches{");
        I=getSwitches();
        while(I.hasNext()) {
            String i=I.next();
            s.append(i);
            s.append(";");
        }
        s.append("}");
        return s.toString();
    }

    public static void unittest()  {
        // The test expects "-name ks" to become an option, "/login" a switch, and "arg0" the first
        // argument.
        Args cl=new Args(new String[]{"arg0","-name","ks","/login"});
        Test.assertTrue(cl.getSwitch("login", false),
                        "swith login expected"
                       );
        Test.assertEqualsTrue(cl.getOption("name",""),
                              "ks",
                              "option name expected should be ks"
                             );
        Test.assertEqualsTrue(cl.getFirstArgument(""),
                              "arg0",
                              "option name expected should be ks"
                             );
    }
}
