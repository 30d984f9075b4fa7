/*
 * View model with no members beyond what ViewModel provides.
 */
package com.prinero.auvilink.mirelia.ui.event;

import androidx.lifecycle.ViewModel;

public class EventViewModel extends ViewModel
{
}
