// Stand-in for the ad library's load error.
package b2;

public class m_2 {
}
