package unnamed;

/** The configuration MediaComponents hands to each of its helpers. */
public class Config {
}
