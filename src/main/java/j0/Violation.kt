/*
 * Base runtime exception that keeps the Fragment a violation was raised for.
 */
package j0

import androidx.fragment.app.Fragment

public abstract class Violation constructor(fragment: Fragment, message: String?) : RuntimeException(message) {

	public val fragment: Fragment = fragment
}
