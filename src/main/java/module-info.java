/**
 * Declares the Basics module, which reads the XML, desktop and SQL platform modules and exports
 * six packages for other modules.
 */
module Basics {
    requires java.xml;
    requires java.desktop;
    requires java.sql;
    exports basics.math;
    exports basics.math.solids;
    exports basics.math.downhill;
    exports basics.math.rot;
    exports basics.util;
    exports basics.obj;
}
