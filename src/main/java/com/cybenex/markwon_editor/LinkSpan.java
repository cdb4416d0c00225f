/*
 * Link span for Markwon-rendered text that takes its look from the MarkwonTheme and passes clicks
 * to a LinkResolver instead of using URLSpan's default handling.
 */
package com.cybenex.markwon_editor;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;

public class LinkSpan extends URLSpan {
  public final MarkwonTheme theme;
  public final LinkResolver resolver;

  public final String url;

  public LinkSpan(MarkwonTheme theme, String url, LinkResolver resolver) {
    super(url);
    this.theme = theme;
    this.url = url;
    this.resolver = resolver;
  }

  @Override
  public void onClick(View widget) {
    // Replaces URLSpan's click behaviour entirely; the resolver decides what opening the URL does.
    resolver.resolve(widget, url);
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    theme.applyLinkStyle(textPaint);
  }

  public String getUrl() {
    return url;
  }
}
