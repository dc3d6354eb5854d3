package android.support.v7.app;

/**
 * Stand-in for the support library's activity base under its obfuscated name "e", which the generated app's
 * splash, menu, page and shop extend. It hands everything on to appcompat's own activity class.
 */
public class e extends AppCompatActivity {
}
