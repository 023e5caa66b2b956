package javax.microedition.lcdui;

/**
 * What a Display can show. Canvas is the only kind this runtime has.
 */
public abstract class Displayable {
}
