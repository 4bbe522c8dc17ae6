// Stand-in for the support library's AppCompatActivity under the name some screens extend.
package android.support.v7.app;

public class c extends AppCompatActivity {
}
