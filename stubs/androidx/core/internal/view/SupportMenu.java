// Stand-in for androidx's SupportMenu constants.
package androidx.core.internal.view;

public interface SupportMenu {
	int CATEGORY_MASK = 0xffff0000;
}
