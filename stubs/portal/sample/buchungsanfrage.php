<html><body><h1>buchungsanfrage</h1></body></html>
