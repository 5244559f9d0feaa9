package basics.application;

import basics.filesystem.file.LineReader;
import basics.testing.Test;
import basics.unexpected.Failure;
import basics.utl.SysUtl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** Initializing bindings. Are read during startup of the application from a properties file.
 *  Registering of any classes is possible.
 */

public class Binder {

    public static File getBasedir() {
        return basedir;
    }

    /** Private Constructor for the singleton pattern. Setup bindings.
     */
    private Binder() {
        // Runs while the class is being initialised, because the static instance field is created
        // then. A failure here makes Binder unusable for the rest of the run.
        if(basedir.exists() && basedir.canRead()) {
            // libdir defaults to "/lib/"; java.io.File joins it to basedir as a child path rather
            // than treating it as an absolute root.
            configfolder=new File(basedir,libdir);
            if(!(configfolder.exists() && configfolder.canRead()))
                throw new basics.unexpected.Failure("Invalid config folder: "
                                                    + configfolder.getAbsolutePath()
                                                   );
            SysUtl.trace("basedir:  " + basedir.getAbsolutePath());
            SysUtl.trace("configs: " + configfolder.getAbsolutePath());
            File file=new File(configfolder,BINDINGS);
            if(file.exists() && file.canRead()) {
                SysUtl.trace("Reading bindings from " + file.getAbsolutePath() );

                String line=null;
                String[] def=null;
                LineReader r=null;
                int count=0;
                r=new LineReader(file);
                if(r.open()) {
                    while(r.hasLine()) {
                        line=r.nextLineTrimNotNull();
                        if(line.length() > 0 && !line.startsWith("#")) {
                            // A line is split on runs of blanks. "bind <class>" registers a class
                            // for lookup by interface; "<name> <class>" binds a name. A line with
                            // only one word is traced and skipped.
                            def=line.split("\\s+");
                            if(def.length < 2) {
                                SysUtl.trace("no class in binding " + line);
                                continue;
                            } else if(def[0].equals("bind")) {
                                SysUtl.trace("binding " + def[1]);
                                registerInternal(def[1]);
                            } else {
                                SysUtl.trace("binding " + def[1] + " to name " + def[0]);
                                registerInternal(def[0],def[1]);
                            }
                            // Comment lines and blank lines are not counted, so a file holding
                            // only those is reported as having no bindings.
                            ++count;
                        }
                    }
                }
                if(count==0 ) {
                    SysUtl.terror(null,
                                  "No bindings found in: "
                                  + file.getAbsolutePath()
                                 );
                }
            } else {
                // A missing bindings file is reported but does not stop startup, and the binder is
                // left empty.
                SysUtl.terror(null,
                              "No bindings found. Config folder ("
                              + configfolder
                              + "),  filename ("
                              + BINDINGS
                              + ")."
                             );
            }
        } else {
            throw new basics.unexpected.Failure("Invalid basedir: " + basedir );
        }
    }


    /** For reading any properties file.
     */
    public static Properties loadProperties(String fileId) {
        // configfolder is only set by the constructor, so this relies on Binder having finished
        // initialising.
        File file=new File(configfolder, fileId);
        if(file.exists() && file.canRead()) {
            Config config=new Config(file);
            return config.getProperties();
        } else {
            SysUtl.terror(null,
                          "Properties not found. Config folder (" + configfolder +
                          "),  filename (" + fileId + ")."                           );
        }
        // On a missing file an empty set is returned, so callers never get null.
        return new Properties();
    }

    /** Return a file in the configfolder.
     */
    public static File configFile(String fileId) { return new File(configfolder, fileId); }

    /** Return a file in the base-folder.
     */
    public static File basedirFile(String fileId) { return new File(basedir, fileId); }

    /** Singleton instance. synchronized.
     */
    private static synchronized Binder instance() {
        return Binder.instance;
    }


    //-------------------------(internal data)

    private static final File basedir=new File(System.getProperty("basedir", "./"));
    private static String libdir=System.getProperty("libdir", "/lib/");
    private static File configfolder=null;
    /**
     * It must be declared after basedir, libdir and configfolder; static fields are initialised in
     * text order and the constructor reads them.
     */
    private static final Binder instance=new Binder();
    public static final String BINDINGS="binding.properties";
    /** For class and interface bindings */
    private List<Class<?>> autoboundclasses=Collections.synchronizedList(new ArrayList<Class<?>>());
    /**
     * A plain HashMap: re-registering a name replaces the earlier class without warning.
     */
    private Map<String,Class<?>> namedclasses=new HashMap<String,Class<?>>();

    //----------------------------(regisring part)

    /** Register a class for a given name.
     *  Name will be used for createNew calls.
     */
    public static void register(String key, String className) {
        try {
            register(key,Class.forName(className));
        } catch(Exception e) {
            throw new Failure("Class " + className, e);
        }
    }

    /** Register a class for a given name.
     *  Name will be used for createNew calls.
     */
    public static void register(String key, Class c) {
        if(c==null) {
            throw new basics.unexpected.Failure("Attempting to register class Null.");
        }
        instance().registerInternal(key,c);
    }

    /** This is for registering with class name only.
     */
    public static void register(String className)  {
        try {
            register(Class.forName(className));
        } catch(Exception e) {
            throw new Failure("Can't register, unknown class " + className, e);
        }
    }

    /** This is for registering with class name only.
     */
    public static void register(Class clazz)  {
        if(clazz!=null) {
            try {
                instance().registerInternal(clazz);
            } catch (Exception e) {
                throw new Failure("Class " + clazz.getName(), e);
            }
        } else {
            throw new Failure("Attempting to register class Null.");
        }
    }

    /** Register a class for a given name.
       Name will be used for createNew calls.
    */
    private void registerInternal(String key, String className) {
        try {
            registerInternal(key,Class.forName(className));
        } catch(Exception e) {
            throw new Failure("Can't register, unknown class " + className, e);
        }
    }

    /** Register a class for a given name.
       Name will be used for createNew calls.
    */
    private void registerInternal(String key, Class c) {
        if(c==null) {
            throw new Failure("Attempt to register class Null.");
        } else {
            namedclasses.put(key,c);
        }
    }

    /** This is for registering with class name only.
     */
    private void registerInternal(String className)  {
        try {
            Class c=Class.forName(className);
            // Class.forName throws rather than returning null, so any failure ends up wrapped in
            // the catch below.
            if(c==null) throw new Failure("Class " + className + " not found.");
            registerInternal(c);
        } catch(Exception e) {
            throw new Failure("Registering failed: " +className,e);
        }
    }

    /** This is for registering with class name only.
     */
    private synchronized void registerInternal(Class clazz)  {
        if(clazz==null) throw new Failure("Attempt to register class Null.");
        else {
            try {
                // Duplicates are ignored, so each class is stored once, in its first-registration
                // order.
                for(Class current : autoboundclasses) {
                    if(clazz.equals(current)) return;
                }
                autoboundclasses.add(clazz);
            } catch(Exception e) {
                SysUtl.terror(e, clazz.getName() );
                throw new Failure("Class " + clazz.getName(), e);
            }
        }
    }

// ------------------------(getting instances)
    /** Retrieve a new instance of a class with given interface.
     *  Initialize the binder to get a valid reference.
     *  Reports a not bound class by terror message.
     *  @throws basics.unexpected.Failure
     */
    public static Object createNew(Class clazz) throws Failure {
        boolean notfound=true;
        Object object=null;
        // The first registered class assignable to clazz wins; later matches are never tried.
        for(final Class current : instance().autoboundclasses) {
            if(clazz.isAssignableFrom(current)) {
                try {
                    Object test=current.newInstance();
                    if(test!=null) {
                        object=test;
                        notfound=false;
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    throw new Failure(e);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new Failure(e);
                }
                // The break stops the search after the first match even if it produced no
                // instance.
                break;
            }
        }
        if(notfound) {
            // With no match, the error is reported and null is returned; there is no exception.
            SysUtl.terror(null,"No class bound to interface " + clazz.getName());
        }
        return object;
    }

    /** Retrieve a new instance of a class with given interface
     *  but sending no exceptions.
     *  Initialize the binder to get a valid reference.
     */
    public static Object createNewFailSilently(final Class<?> clazz) throws Failure {
            Object object=null;
        try {
            boolean notfound=true;
            // Same first-match rule as createNew, but all failures give null with no report.
            for(final Class<?> current : instance().autoboundclasses) {
                if(clazz.isAssignableFrom(current)) {
                    try {
                        Object test=current.newInstance();
                        if(test!=null) {
                            object=test;
                            notfound=false;
                        }
                    } catch (InstantiationException ignored) {
                    } catch (IllegalAccessException ignored) {
                    }
                    break;
                }
            }
        } catch(Throwable ignored) {

        }
        return object;
    }

    /** Create and retrieve a new instance for the given name
     *  Initialize the binder to get a valid reference.
     *  @throws basics.unexpected.Failure
     */
    public static Object createNew(String name) throws Failure {
        Class<?> c=instance().namedclasses.get(name);
        if(c==null) throw new Failure("Binder.getInstance: No class bound to name '" + name + "'" );
        Object object=null;
        try {
            // A new instance is created on every call through the public no-argument constructor.
            object=c.newInstance();
        } catch(Exception e) {
            throw new Failure("Can't create object of class " + name, e);
        }
        return object;
    }

     /** Create and retrieve a new instance for the given name
     *  But does not throw any exceptions or errors.
     */
   public static Object createNewFailSilently(String name) {
        Object object=null;
        try {
            Class<?> c=instance().namedclasses.get(name);
            if(c==null) return object;
            try {
                object=c.newInstance();
            } catch(Exception e) {
                                /*IGNORE*/
            }
        } catch(Throwable t) {
                        /*IGNORE*/
        }
        return object;
    }

    public static Iterator<String> bindingNamesIterator() {
        return instance().namedclasses.keySet().iterator();
    }

    // iterating class bindings
    public static Iterator<Class<?>> autoBoundClassesIterator() {
        return new Iterator<Class<?>>() {
                   final Iterator<Class<?>> iter=instance().autoboundclasses.iterator();

                   public boolean hasNext() { return iter.hasNext(); }
                   public Class<?> next() { return iter.next();}
                   // Removal is silently ignored; the registered classes can't be changed through
                   // this iterator.
                   public void remove() { /*not implemented*/}
               };
    }

    public static void unittest() {
        Binder.register(ArrayList.class);
        Binder.register("date",Date.class);
        List<?> list=(List)Binder.createNew(List.class);
        Test.assertNotNull(list,"List impl not loaded.");
        Date date=(Date)Binder.createNew("date");
        Test.assertNotNull(date,"util.Date impl not loaded.");

        // The test uses the presence of a "string" binding to detect that the bindings file was
        // loaded, which changes the list class it expects.
        String string=(String)Binder.createNewFailSilently("string");
        if(string==null) {
            Test.assertEqualsTrue(list.getClass(),
                                  ArrayList.class,
                                  "Wrong list impl (ArrayList expected:"
                                  + " binding.properties were NOT used!)."
                                 );
        } else {
            Test.assertEqualsTrue(list.getClass(),
                                  CopyOnWriteArrayList.class,
                                  "Wrong list impl (CopyOnWriteArrayList expected:"
                                  + " binding.properties were used!)."
                                 );
        }

    }
}
