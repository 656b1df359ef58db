// Stand-in for the User Messaging Platform's FormError: only a type here, as the stand-ins never fail (a dismissed form reports null).
package com.google.android.ump;

public class FormError
{
}
