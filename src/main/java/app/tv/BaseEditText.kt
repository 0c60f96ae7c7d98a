package app.tv

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

// The app's name for androidx's AppCompatEditText: the EditText base of BtInputView.
open class BaseEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatEditText(context, attrs, defStyleAttr)
