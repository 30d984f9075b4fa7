package com.prinero.customviews.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.CancelTextColor
import theme.CardBackground
import theme.DividerColor
import theme.HintTextColor
import theme.LinkColor
import theme.TextPrimary
import theme.TextSecondary

// The app's Compose building blocks: texts, buttons, dividers and surfaces of its dialogs and
// settings pages. Each text kind differs only in its size, weight and color.

private val ButtonColor = Color(0xFF00B7EE)
private val CancelButtonColor = Color(0xFFE9EBEF)

@Composable
private fun StyledText(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    textAlign: TextAlign?,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
    )
}

@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = TextPrimary,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) = StyledText(text, modifier, color, 15.sp, fontWeight, textAlign)

@Composable
fun AppTextWithSize(text: String, modifier: Modifier = Modifier, color: Color = TextPrimary, fontSize: TextUnit = 15.sp) =
    StyledText(text, modifier, color, fontSize, null, null)

@Composable
fun AppTextWithWeight(text: String, modifier: Modifier = Modifier, color: Color = TextPrimary, fontWeight: FontWeight? = null) =
    StyledText(text, modifier, color, 15.sp, fontWeight, null)

@Composable
fun AppTitleText(text: String, modifier: Modifier = Modifier, color: Color = TextPrimary, fontWeight: FontWeight? = FontWeight.Bold) =
    StyledText(text, modifier, color, 17.sp, fontWeight, null)

@Composable
fun TitleText(text: String, modifier: Modifier = Modifier, color: Color = TextPrimary) =
    StyledText(text, modifier, color, 17.sp, FontWeight.Bold, null)

@Composable
fun SubtitleText(text: String, modifier: Modifier = Modifier, color: Color = TextSecondary) =
    StyledText(text, modifier, color, 13.sp, null, null)

@Composable
fun AppBodyText(text: String, modifier: Modifier = Modifier, color: Color = TextPrimary) =
    StyledText(text, modifier, color, 14.sp, null, null)

@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = TextPrimary,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) = StyledText(text, modifier, color, 14.sp, fontWeight, textAlign)

@Composable
fun ContentText(text: String, modifier: Modifier = Modifier, color: Color = TextPrimary) =
    StyledText(text, modifier, color, 15.sp, null, TextAlign.Center)

@Composable
fun AppContentText(text: String, modifier: Modifier = Modifier, fontWeight: FontWeight? = null) =
    StyledText(text, modifier, TextPrimary, 16.sp, fontWeight, TextAlign.Center)

@Composable
fun AppSubText(text: String, modifier: Modifier = Modifier) =
    StyledText(text, modifier, TextSecondary, 12.sp, null, null)

@Composable
fun AppColorText(text: String, modifier: Modifier = Modifier, color: Color = LinkColor) =
    StyledText(text, modifier, color, 15.sp, null, null)

@Composable
fun DescriptionText(text: String, modifier: Modifier = Modifier, color: Color = TextSecondary) =
    StyledText(text, modifier, color, 12.sp, null, null)

@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = TextSecondary,
    textAlign: TextAlign? = null,
) = StyledText(text, modifier, color, 14.sp, null, textAlign)

@Composable
fun HintText(text: String, modifier: Modifier = Modifier) =
    StyledText(text, modifier, HintTextColor, 13.sp, null, null)

@Composable
fun OptionText(text: String, modifier: Modifier = Modifier) =
    StyledText(text, modifier, TextPrimary, 12.sp, null, TextAlign.Center)

@Composable
fun ButtonText(text: String, modifier: Modifier = Modifier, color: Color = Color.White, fontWeight: FontWeight? = null) =
    StyledText(text, modifier, color, 16.sp, fontWeight, null)

@Composable
fun DrawableText(msg: String, modifier: Modifier = Modifier, textColor: Color = TextSecondary, textAlign: TextAlign? = null) =
    StyledText(msg, modifier, textColor, 13.sp, null, textAlign)

/** The message of an alert: the annotated text when there is one, else the plain text. */
@Composable
fun AppMessageText(text: String, annotatedText: AnnotatedString?, modifier: Modifier = Modifier) {
    val style = TextStyle(color = TextPrimary, fontSize = 15.sp, textAlign = TextAlign.Center)
    BasicText(annotatedText ?: AnnotatedString(text), modifier, style)
}

@Composable
fun AppButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(containerColor = ButtonColor, contentColor = Color.White),
    ) { Text(text) }
}

@Composable
fun AppCommitButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) = AppButton(text, onClick, modifier)

@Composable
fun AppCancelButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(containerColor = CancelButtonColor, contentColor = CancelTextColor),
    ) { Text(text) }
}

@Composable
fun AppActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        border = BorderStroke(1.dp, ButtonColor),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = ButtonColor),
    ) { Text(text) }
}

@Composable
fun CancelButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) { Text(text, color = CancelTextColor, fontSize = 16.sp) }
}

@Composable
fun ConfirmButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) { Text(text, color = ButtonColor, fontSize = 16.sp) }
}

@Composable
fun VerticalCancelButton(text: String, onClick: () -> Unit) =
    AppCancelButton(text, onClick, Modifier.fillMaxWidth())

@Composable
fun VerticalConfirmButton(text: String, onClick: () -> Unit) =
    AppButton(text, onClick, Modifier.fillMaxWidth())

@Composable
fun AppDivider(modifier: Modifier = Modifier) = HorizontalDivider(modifier, 0.5.dp, DividerColor)

@Composable
fun JJDivider(modifier: Modifier = Modifier) = AppDivider(modifier)

@Composable
fun ItemDivider(modifier: Modifier = Modifier) = AppDivider(modifier)

@Composable
fun LineDivider(modifier: Modifier = Modifier) = AppDivider(modifier)

@Composable
fun ListDivider(modifier: Modifier = Modifier) = AppDivider(modifier)

@Composable
fun SectionDivider(modifier: Modifier = Modifier) = HorizontalDivider(modifier, 8.dp, Color.Transparent)

@Composable
fun AppSpacer(modifier: Modifier = Modifier) = Spacer(modifier.height(10.dp))

@Composable
fun ArrowIcon(modifier: Modifier = Modifier, color: Color = TextSecondary) =
    Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null, modifier = modifier, tint = color)

@Composable
fun TrailingIcon(modifier: Modifier = Modifier) = ArrowIcon(modifier)

@Composable
fun HintIcon(modifier: Modifier = Modifier) =
    Icon(Icons.Filled.Info, contentDescription = null, modifier = modifier, tint = HintTextColor)

/** A white card with rounded corners, inset from the sides by start and end. */
@Composable
fun RoundedCard(radius: Dp = 10.dp, start: Dp = 15.dp, end: Dp = 15.dp, content: @Composable () -> Unit) {
    Box(
        Modifier
            .padding(start = start, end = end)
            .fillMaxWidth()
            .background(CardBackground, RoundedCornerShape(radius)),
    ) { content() }
}

/** The white, rounded surface of the app's dialogs. */
@Composable
fun DialogSurfaceColored(
    horizontalPadding: Dp = 22.dp,
    verticalPadding: Dp = 22.dp,
    content: @Composable () -> Unit,
) = DialogSurface(
    verticalPadding = verticalPadding,
    horizontalPadding = horizontalPadding,
    color = Color.White,
    content = content,
)

@Composable
fun AlertDialogSurface(content: @Composable () -> Unit) = DialogSurfaceColored(content = content)

/** An option of a settings choice: its label, its description and the value that it sets. */
class ModeOption(name: Int, val description: Int, val value: Int) {
    val label: Int = name
}

/** A detection mode that the camera offers: its title and its mode number. */
data class DetectionModeOption(val titleRes: Int, val mode: Int)

/** A detection mode that can be switched on beside others: its label, bit and state. */
data class DetectionOptionV1(val labelRes: Int, val mode: Int, val checked: Boolean)
