// Stand-in for the User Messaging Platform's FormError: only a type here; a form that a test has fail reports one when dismissed.
package com.google.android.ump;

public class FormError
{
}
