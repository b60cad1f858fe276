// Stand-in for the consent library's form error.
package p4;

public class e_2 {
}
